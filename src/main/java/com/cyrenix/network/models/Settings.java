package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * List of settings under the JSON key "data", looked up by field name.
 */
public class Settings extends BTGson {

	@SerializedName("data")
	@Expose
	public ArrayList<Setting> settings = null;

	/**
	 * Function to return @Setting for given field name
	 * @param fieldName name to return
	 * @return @Setting found else null
	 */
	private Setting getSettingField(String fieldName) {
		// Duplicate field names are not merged: the first matching entry in list order wins.
		// Returns null when nothing matches, so callers must check before use.
		if (!getSettings().isEmpty()) {
			for (Setting pSetting : getSettings()) {
				// The call is made on the stored field value, not on fieldName, so a null
				// fieldName gives false rather than a crash here.
				if (pSetting.getField().equals(fieldName)) {
					return pSetting;
				}
			}
		}

		return null;
	}

	/**
	 * Function to check if a field name is present in settings list
	 * @param fieldName field name to check
	 * @return true if field name is present else false
	 */
	private boolean hasSettingField(String fieldName) {
		// Same scan as getSettingField. Returns true exactly when getSettingField would return a
		// non-null entry.
		if (!getSettings().isEmpty()) {
			for (Setting pSetting : getSettings()) {
				if (pSetting.getField().equals(fieldName)) {
					return true;
				}
			}
		}

		return false;
	}

	public Setting getDataCopyRequest() {
		return getSettingField(Setting.PARSER_FIELD_DATA_COPY_REQUEST);
	}

	public Setting getLocationOfferField() {
		return getSettingField(Setting.PARSER_FIELD_LOCATION_OFFERS);
	}

	public Setting getMonetizeField() {
		return getSettingField(Setting.PARSER_FIELD_MONETIZE);
	}

	public ArrayList<Setting> getSettings() {
		return notNull(settings);
	}

	public boolean hasLocationOffersField() {
		return hasSettingField(Setting.PARSER_FIELD_LOCATION_OFFERS);
	}

	public boolean hasMonetizeField() {
		return hasSettingField(Setting.PARSER_FIELD_MONETIZE);
	}
}
