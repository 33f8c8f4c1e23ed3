package com.dravovel.xlyt.components.advertise;

/**
 * One ad slot of the app, as the advertise list returns it (see AdvertiseList) and as it is kept
 * in the preferences (AdvertiseUnitl serializes it with Gson, so the field names are the JSON
 * keys).
 */
public class Advertise {
	/** Kind of slot, e.g. "SEARCH_FEED", "HOME_HEADLINE". */
	private String adId;
	/** "0" when the slot is enabled. */
	private String state;
	/** Ad type; "0" for the main kind. */
	private String type;
	/** Id of the slot at the ad network. */
	private String slotId;

	public String getAdId() {
		return adId;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public String getSlotId() {
		return slotId;
	}
}
