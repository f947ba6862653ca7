/*
 * Maps a Conversation object onto a row of the Conversation table, with one getter and setter pair
 * per column. The nested column-info class looks up the nineteen column keys by name in the
 * schema, and the static block declares the same nineteen properties in the same order. Every
 * accessor reads or writes through the row held in b, using those keys. The proxy's fields are
 * only filled once a() copies them from the per-thread context, which c() sets just before it
 * creates a proxy for a newly copied row. equals and hashCode identify proxies by realm path,
 * table name and object key, not by field values.
 */
package j.c;

import com.cyrenix.network.models.Conversation;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import j.c.o0.c_2;
import j.c.o0.m_2;
import j.c.o0.o_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class k0 extends Conversation implements m_2, l0 {

    @Override
    public String realmGet$email() {
        // Every getter runs this before touching the row, as does the direct branch of each
        // setter.
        this.b.e.d();
        // String columns are returned as read, with no isNull check, unlike the Long, Integer and
        // Boolean getters below.
        return this.b.c.getString(this.a_5.e);
    }

    @Override
    public void realmSet$email(String value) {
        // Two write paths. When b.b is true, the write is dropped unless b.f is also true, and
        // otherwise it goes through the row's Table, addressed by object key. When b.b is false,
        // b.e.d() runs first and the row is written directly. Every setter below follows this same
        // shape.
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            // On the Table path, null and non-null are separate calls: k takes no value, while l
            // takes the string.
            if (value == null) {
                row.getTable().k(this.a_5.e, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.e, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            // On the direct path, null is written with setNull rather than passed to setString.
            if (value == null) {
                this.b.c.setNull(this.a_5.e);
            } else {
                this.b.c.setString(this.a_5.e, value);
            }
        }
    }

    @Override
    public String realmGet$firstName() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.f);
    }

    @Override
    public void realmSet$firstName(String value) {
        // Same two-path write as realmSet$email, on column f.
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.f, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.f, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.f);
            } else {
                this.b.c.setString(this.a_5.f, value);
            }
        }
    }

    @Override
    public String realmGet$lastName() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.g);
    }

    @Override
    public void realmSet$lastName(String value) {
        // Same two-path write as realmSet$email, on column g.
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.g, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.g, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.g);
            } else {
                this.b.c.setString(this.a_5.g, value);
            }
        }
    }

    @Override
    public String realmGet$profilePicture() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.h);
    }

    @Override
    public void realmSet$profilePicture(String value) {
        // Same two-path write as realmSet$email, on column h.
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.h, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.h, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.h);
            } else {
                this.b.c.setString(this.a_5.h, value);
            }
        }
    }

    @Override
    public String realmGet$friendshipStatus() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.i);
    }

    @Override
    public void realmSet$friendshipStatus(String value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.i, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.i, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.i);
            } else {
                this.b.c.setString(this.a_5.i, value);
            }
        }
    }

    @Override
    public Long realmGet$userId() {
        this.b.e.d();
        // The isNull check comes first, so an empty column yields null rather than whatever
        // getLong reports for it.
        if (this.b.c.isNull(this.a_5.j))
            return null;
        return this.b.c.getLong(this.a_5.j);
    }

    @Override
    public void realmSet$userId(Long value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.j, row.getObjectKey(), true);
            } else {
                // The value is unboxed here; the null case was handled above, so unboxing cannot
                // throw.
                row.getTable().j(this.a_5.j, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.j);
            } else {
                this.b.c.setLong(this.a_5.j, value);
            }
        }
    }

    @Override
    public Integer realmGet$newMessages() {
        this.b.e.d();
        if (this.b.c.isNull(this.a_5.k))
            return null;
        // Stored as a 64-bit integer and narrowed by a cast, so a stored 2147483648 would read
        // back as -2147483648.
        return (int) this.b.c.getLong(this.a_5.k);
    }

    @Override
    public void realmSet$newMessages(Integer value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.k, row.getObjectKey(), true);
            } else {
                // The Integer is widened to long, and every int fits, so writes never lose data;
                // only reads narrow.
                row.getTable().j(this.a_5.k, row.getObjectKey(), (long) value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.k);
            } else {
                this.b.c.setLong(this.a_5.k, (long) value);
            }
        }
    }

    @Override
    public Long realmGet$conversationId() {
        this.b.e.d();
        if (this.b.c.isNull(this.a_5.l))
            return null;
        return this.b.c.getLong(this.a_5.l);
    }

    @Override
    public void realmSet$conversationId(Long value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.l, row.getObjectKey(), true);
            } else {
                row.getTable().j(this.a_5.l, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.l);
            } else {
                this.b.c.setLong(this.a_5.l, value);
            }
        }
    }

    @Override
    public String realmGet$lastMessageSent() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.m);
    }

    @Override
    public void realmSet$lastMessageSent(String value) {
        // Same two-path write as realmSet$email, on column m.
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.m, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.m, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.m);
            } else {
                this.b.c.setString(this.a_5.m, value);
            }
        }
    }

    @Override
    public String realmGet$channel() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.n);
    }

    @Override
    public void realmSet$channel(String value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.n, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.n, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.n);
            } else {
                this.b.c.setString(this.a_5.n, value);
            }
        }
    }

    @Override
    public String realmGet$type() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.o);
    }

    @Override
    public void realmSet$type(String value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.o, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.o, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.o);
            } else {
                this.b.c.setString(this.a_5.o, value);
            }
        }
    }

    @Override
    public Long realmGet$teamId() {
        this.b.e.d();
        if (this.b.c.isNull(this.a_5.p))
            return null;
        return this.b.c.getLong(this.a_5.p);
    }

    @Override
    public void realmSet$teamId(Long value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.p, row.getObjectKey(), true);
            } else {
                row.getTable().j(this.a_5.p, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.p);
            } else {
                this.b.c.setLong(this.a_5.p, value);
            }
        }
    }

    @Override
    public Boolean realmGet$teamInvited() {
        this.b.e.d();
        if (this.b.c.isNull(this.a_5.q))
            return null;
        // Null check first, so an unset flag reads as null rather than false.
        return this.b.c.getBoolean(this.a_5.q);
    }

    @Override
    public void realmSet$teamInvited(Boolean value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.q, row.getObjectKey(), true);
            } else {
                // The Boolean is unboxed only after the null branch above has excluded null.
                row.getTable().i(this.a_5.q, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.q);
            } else {
                this.b.c.setBoolean(this.a_5.q, value);
            }
        }
    }

    @Override
    public Boolean realmGet$inTeam() {
        this.b.e.d();
        if (this.b.c.isNull(this.a_5.r))
            return null;
        return this.b.c.getBoolean(this.a_5.r);
    }

    @Override
    public void realmSet$inTeam(Boolean value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.r, row.getObjectKey(), true);
            } else {
                row.getTable().i(this.a_5.r, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.r);
            } else {
                this.b.c.setBoolean(this.a_5.r, value);
            }
        }
    }

    @Override
    public Boolean realmGet$inStream() {
        this.b.e.d();
        if (this.b.c.isNull(this.a_5.s))
            return null;
        return this.b.c.getBoolean(this.a_5.s);
    }

    @Override
    public void realmSet$inStream(Boolean value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.s, row.getObjectKey(), true);
            } else {
                row.getTable().i(this.a_5.s, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.s);
            } else {
                this.b.c.setBoolean(this.a_5.s, value);
            }
        }
    }

    @Override
    public String realmGet$teamName() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.t);
    }

    @Override
    public void realmSet$teamName(String value) {
        // Same two-path write as realmSet$email, on column t.
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.t, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.t, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.t);
            } else {
                this.b.c.setString(this.a_5.t, value);
            }
        }
    }

    @Override
    public String realmGet$teamProfile() {
        this.b.e.d();
        return this.b.c.getString(this.a_5.u);
    }

    @Override
    public void realmSet$teamProfile(String value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            if (value == null) {
                row.getTable().k(this.a_5.u, row.getObjectKey(), true);
            } else {
                row.getTable().l(this.a_5.u, row.getObjectKey(), value, true);
            }
        } else {
            this.b.e.d();
            if (value == null) {
                this.b.c.setNull(this.a_5.u);
            } else {
                this.b.c.setString(this.a_5.u, value);
            }
        }
    }

    @Override
    public int realmGet$currentPage() {
        this.b.e.d();
        // No isNull check: this is a primitive int property, declared with its final flag true in
        // the static block, and its setter has no null branch.
        return (int) this.b.c.getLong(this.a_5.v);
    }

    @Override
    public void realmSet$currentPage(int value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            // There is no null branch because an int cannot be null; only the value widened to
            // long is written.
            row.getTable().j(this.a_5.v, row.getObjectKey(), (long) value, true);
        } else {
            this.b.e.d();
            this.b.c.setLong(this.a_5.v, (long) value);
        }
    }

    @Override
    public int realmGet$filter() {
        this.b.e.d();
        return (int) this.b.c.getLong(this.a_5.w);
    }

    @Override
    public void realmSet$filter(int value) {
        if (this.b.b) {
            if (!this.b.f)
                return;
            o_2 row = this.b.c;
            // Same single-branch int write as realmSet$currentPage, on column w.
            row.getTable().j(this.a_5.w, row.getObjectKey(), (long) value, true);
        } else {
            this.b.e.d();
            this.b.c.setLong(this.a_5.w, (long) value);
        }
    }

    /**
     * Holds the column key of each Conversation property. Fields e through w follow the
     * declaration order of the static block, and every accessor indexes the row with one of them.
     */
    public static final class a extends c_2 {

        public long e;
        public long f;
        public long g;
        public long h;
        public long i;
        public long j;
        public long k;
        public long l;
        public long m;
        public long n;
        public long o;
        public long p;
        public long q;
        public long r;
        public long s;
        public long t;
        public long u;
        public long v;
        public long w;

        public a(OsSchemaInfo schemaInfo) {
            // 19 equals the number of keys looked up below and the number of properties declared
            // in the static block; all three must change together when a property is added.
            super(19);
            // Reads the native object schema for the class named Conversation from the given
            // schema info; each following line stores the key returned for one property name.
            OsObjectSchemaInfo objectSchemaInfo = new OsObjectSchemaInfo(
                    OsSchemaInfo.nativeGetObjectSchemaInfo(schemaInfo.a, "Conversation"));
            this.e = this.a("email", "email", objectSchemaInfo);
            this.f = this.a("firstName", "firstName", objectSchemaInfo);
            this.g = this.a("lastName", "lastName", objectSchemaInfo);
            this.h = this.a("profilePicture", "profilePicture", objectSchemaInfo);
            this.i = this.a("friendshipStatus", "friendshipStatus", objectSchemaInfo);
            this.j = this.a("userId", "userId", objectSchemaInfo);
            this.k = this.a("newMessages", "newMessages", objectSchemaInfo);
            this.l = this.a("conversationId", "conversationId", objectSchemaInfo);
            this.m = this.a("lastMessageSent", "lastMessageSent", objectSchemaInfo);
            this.n = this.a("channel", "channel", objectSchemaInfo);
            this.o = this.a("type", "type", objectSchemaInfo);
            this.p = this.a("teamId", "teamId", objectSchemaInfo);
            this.q = this.a("teamInvited", "teamInvited", objectSchemaInfo);
            this.r = this.a("inTeam", "inTeam", objectSchemaInfo);
            this.s = this.a("inStream", "inStream", objectSchemaInfo);
            this.t = this.a("teamName", "teamName", objectSchemaInfo);
            this.u = this.a("teamProfile", "teamProfile", objectSchemaInfo);
            this.v = this.a("currentPage", "currentPage", objectSchemaInfo);
            this.w = this.a("filter", "filter", objectSchemaInfo);
        }

        @Override
        public final void b(c_2 rawSrc, c_2 rawDst) {
            a src = (a) rawSrc;
            a dst = (a) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.q = src.q;
            dst.r = src.r;
            dst.s = src.s;
            dst.t = src.t;
            dst.u = src.u;
            dst.v = src.v;
            dst.w = src.w;
        }
    }

    /**
     * Built once in the static block below and shared by every instance.
     */
    public static final OsObjectSchemaInfo c;

    static {
        // Properties are added in the same order as the column-info fields e..w. The calls differ
        // only in their last flag, which is true for the two primitive int properties currentPage
        // and filter and false for all the String and boxed ones.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Conversation", 19, 0);
        builder.a("email", RealmFieldType.STRING, false, false, false);
        builder.a("firstName", RealmFieldType.STRING, false, false, false);
        builder.a("lastName", RealmFieldType.STRING, false, false, false);
        builder.a("profilePicture", RealmFieldType.STRING, false, false, false);
        builder.a("friendshipStatus", RealmFieldType.STRING, false, false, false);
        builder.a("userId", RealmFieldType.INTEGER, false, false, false);
        builder.a("newMessages", RealmFieldType.INTEGER, false, false, false);
        builder.a("conversationId", RealmFieldType.INTEGER, false, false, false);
        builder.a("lastMessageSent", RealmFieldType.STRING, false, false, false);
        builder.a("channel", RealmFieldType.STRING, false, false, false);
        builder.a("type", RealmFieldType.STRING, false, false, false);
        builder.a("teamId", RealmFieldType.INTEGER, false, false, false);
        builder.a("teamInvited", RealmFieldType.BOOLEAN, false, false, false);
        builder.a("inTeam", RealmFieldType.BOOLEAN, false, false, false);
        builder.a("inStream", RealmFieldType.BOOLEAN, false, false, false);
        builder.a("teamName", RealmFieldType.STRING, false, false, false);
        builder.a("teamProfile", RealmFieldType.STRING, false, false, false);
        builder.a("currentPage", RealmFieldType.INTEGER, false, false, true);
        builder.a("filter", RealmFieldType.INTEGER, false, false, true);
        c = builder.b();
    }

    /**
     * Returns a new column-info object; each call looks up all 19 keys from schemaInfo again.
     */
    public static a d(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /**
     * Column keys used by every accessor; assigned only in a().
     */
    public a a_5;
    /**
     * Per-proxy state: c is the row every accessor uses, b and f pick a setter's write path, and
     * e.c.c supplies the path compared in equals and hashed in hashCode. Created only in a().
     */
    public r<Conversation> b;


    public k0() {
        this.b.b = false;
    }

    /**
     * Does nothing if b already exists. Otherwise it copies the column info, row, e and the f flag
     * from the per-thread context. It must therefore run while that context still holds the values
     * c() placed there for this proxy.
     */
    @Override
    public void a() {
        if (this.b != null) {
            return;
        }
        j.c.a.c_2 context = (j.c.a.c_2) j.c.a.i.get();
        this.a_5 = (a) context.c;
        this.b = new r(this);
        this.b.e = context.a;
        this.b.c = context.b;
        this.b.f = context.d;
    }

    @Override
    public r<?> b() {
        return this.b;
    }

    /**
     * Compares identity, not content: two proxies are equal only if their path, x() result,
     * version ID, table name and object key all match, so rows with equal field values still
     * compare unequal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // An exact class check, so a subclass or a plain Conversation is never equal to a proxy.
        if (o == null || k0.class != o.getClass()) return false;

        k0 aConversation = (k0) o;

        j.c.a realm = this.b.e;
        j.c.a otherRealm = aConversation.b.e;
        String path = realm.c.c;
        String otherPath = otherRealm.c.c;
        // Null-safe comparison, in which two null paths count as a match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.x() != otherRealm.x()) {
            return false;
        }
        // The same row seen at different version IDs counts as different.
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }
        String tableName = this.b.c.getTable().g();
        String otherTableName = aConversation.b.c.getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (this.b.c.getObjectKey() != aConversation.b.c.getObjectKey()) return false;
        
        return true;
    }

    /**
     * Uses path, table name and object key, all of which equals also compares, so equal proxies
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = this.b.e.c.c;
        String tableName = this.b.c.getTable().g();
        long objKey = this.b.c.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. For objKey 4294967298 (2^32+2), objKey>>>32 is 1, the
        // XOR is 2^32+3, and the cast keeps 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Copies newObject into realm as a new row and returns a proxy bound to that row, or returns
     * an earlier result without writing. cache maps source objects to the proxies made for them,
     * and flags is handed to the row builder.
     */
    public static Conversation c(s realm, a columnInfo, Conversation newObject, boolean update, Map<z, m_2> cache, Set<j_2> flags) {

        // A non-frozen proxy attached to a realm is rejected if its b_3 differs, and returned as
        // is if its path matches realm's. Frozen or unattached sources, and those at another path,
        // fall through to a copy.
        if (newObject instanceof m_2 && !a0.isFrozen(newObject)) {
            m_2 realmObjectProxy = (m_2) newObject;
            if (realmObjectProxy.b().e != null) {
                j.c.a otherRealm = realmObjectProxy.b().e;
                if (otherRealm.b_3 != realm.b_3) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.c.c.equals(realm.c.c)) {
                    return newObject;
                }
            }
        }

        j.c.a.c_2 objectContext = (j.c.a.c_2) j.c.a.i.get();
        // A cache hit on the source object returns the proxy made earlier, so a source reached
        // twice is copied only once.
        m_2 cachedObject = cache.get(newObject);
        if (cachedObject != null) {
            return (Conversation) cachedObject;
        }

        m_2 cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Conversation) cachedRealmObject;
        } else {
            Conversation realmObject = null;
            // Each value is read through newObject's getter and paired with its column key from
            // columnInfo.
            Table table = realm.j_4.d(Conversation.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.i(columnInfo.e, newObject.realmGet$email());
            builder.i(columnInfo.f, newObject.realmGet$firstName());
            builder.i(columnInfo.g, newObject.realmGet$lastName());
            builder.i(columnInfo.h, newObject.realmGet$profilePicture());
            builder.i(columnInfo.i, newObject.realmGet$friendshipStatus());
            builder.g(columnInfo.j, newObject.realmGet$userId());
            builder.d(columnInfo.k, newObject.realmGet$newMessages());
            builder.g(columnInfo.l, newObject.realmGet$conversationId());
            builder.i(columnInfo.m, newObject.realmGet$lastMessageSent());
            builder.i(columnInfo.n, newObject.realmGet$channel());
            builder.i(columnInfo.o, newObject.realmGet$type());
            builder.g(columnInfo.p, newObject.realmGet$teamId());
            builder.a(columnInfo.q, newObject.realmGet$teamInvited());
            builder.a(columnInfo.r, newObject.realmGet$inTeam());
            builder.a(columnInfo.s, newObject.realmGet$inStream());
            builder.i(columnInfo.t, newObject.realmGet$teamName());
            builder.i(columnInfo.u, newObject.realmGet$teamProfile());
            builder.d(columnInfo.v, newObject.realmGet$currentPage());
            builder.d(columnInfo.w, newObject.realmGet$filter());
            // The row is created here, before any proxy exists for it.
            UncheckedRow row = builder.t();
            j.c.a.c_2 context = (j.c.a.c_2) j.c.a.i.get();
            g0 schema = realm.j_4;
            schema.a();
            // The new proxy's column info comes from realm's schema, not from the columnInfo
            // argument used for the writes above.
            c_2 schemaColumnInfo = schema.f.a(Conversation.class);
            List<String> excludeFields = Collections.emptyList();

            // Fills the per-thread context that the proxy's a() reads; d is false here, so a proxy
            // built from it gets b.f false.
            context.a = realm;
            context.b = row;
            context.c = schemaColumnInfo;
            context.d = false;
            context.e = excludeFields;
            realmObject = new k0();
            context.a();
            // Cached under the source object before returning, so later lookups during the same
            // copy reuse this proxy.
            cache.put(newObject, (m_2) realmObject);
            return (Conversation) realmObject;
        }
    }
}
