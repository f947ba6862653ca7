/*
 * Schema subclass that passes its base realm to g0 with a null second argument.
 */
package j.c;

public class l_2 extends g0 {
    public l_2(a baseRealm) {
        super(baseRealm, null);
    }
}
