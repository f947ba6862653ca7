/*
 * Persists a country record through Realm and maps it from JSON with Gson, covering its two-letter
 * code, flag, id, name and phone code. The public getters and setters never touch the fields
 * directly. They call the realmGet$ and realmSet$ accessors of the Realm proxy interface, so a
 * proxy subclass that overrides those accessors is what the public API reads and writes. Getters
 * replace null with an empty string, or with -1 for the id.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_cyrenix_network_models_CountryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Country extends RealmObject implements com_cyrenix_network_models_CountryRealmProxyInterface
{
	public Country()
	{
		// A Realm proxy instance binds itself to its Realm context when constructed; a plain
		// Country skips this step.
		if (this instanceof RealmObjectProxy)
			((RealmObjectProxy) this).realm$injectObjectContext();
	}

	@Expose
	@SerializedName("a2")
	public String	alphaCode;
	
	@Expose
	@SerializedName("flag")
	public String	flag;
	
	@Expose
	@SerializedName("id")
	public Long	id;
	
	@Expose
	@SerializedName("name")
	public String	name;
	
	@Expose
	@SerializedName("phone_code")
	public String	phoneCode;

	public String getAlphaCode()
	{
		// Each getter calls its realmGet$ accessor twice, once for the null check and once for the
		// value.
		return realmGet$alphaCode() != null ? realmGet$alphaCode() : "";
	}

	public String getFlag()
	{
		return realmGet$flag() != null ? realmGet$flag() : "";
	}

	public Long getId()
	{
		// The ternary unboxes the Long and widens -1 to long before boxing the result, so a null
		// id comes back as -1L.
		return realmGet$id() != null ? realmGet$id() : -1;
	}

	public String getName()
	{
		return realmGet$name() != null ? realmGet$name() : "";
	}

	public String getPhoneCode()
	{
		return realmGet$phoneCode() != null ? realmGet$phoneCode() : "";
	}

	public void setAlphaCode(String alphaCode)
	{
		realmSet$alphaCode(alphaCode);
	}

	public void setFlag(String flag)
	{
		realmSet$flag(flag);
	}

	public void setId(Long id)
	{
		realmSet$id(id);
	}

	public void setName(String name)
	{
		realmSet$name(name);
	}

	public void setPhoneCode(String phoneCode)
	{
		realmSet$phoneCode(phoneCode);
	}

	@Override
	public String realmGet$alphaCode()
	{
		return this.alphaCode;
	}

	@Override
	public String realmGet$flag()
	{
		return this.flag;
	}

	@Override
	public Long realmGet$id()
	{
		return this.id;
	}

	@Override
	public String realmGet$name()
	{
		return this.name;
	}

	@Override
	public String realmGet$phoneCode()
	{
		return this.phoneCode;
	}

	public void realmSet$alphaCode(String alphaCode)
	{
		this.alphaCode = alphaCode;
	}

	public void realmSet$flag(String flag)
	{
		this.flag = flag;
	}

	public void realmSet$id(Long id)
	{
		this.id = id;
	}

	public void realmSet$name(String name)
	{
		this.name = name;
	}

	public void realmSet$phoneCode(String phoneCode)
	{
		this.phoneCode = phoneCode;
	}
}
