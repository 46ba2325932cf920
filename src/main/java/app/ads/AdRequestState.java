package app.ads;

import ad.AdSdkManager;
import app.dispatch.DispatchHandler;

import java.util.LinkedHashMap;

public final class AdRequestState {

	public AdRequestState(AdSdkManager xManager, DispatchHandler xRequestParams) {
		manager = xManager;
		requestParams = xRequestParams;
		adUnits = new LinkedHashMap();
	}

	public final AdSdkManager manager;

	public final DispatchHandler requestParams;

	public final LinkedHashMap adUnits;

	/**
	 * premium and autoLoad stay null until the startup consumer sets them, and adUnits keeps
	 * insertion order.
	 */
	public Boolean premium;

	public Boolean autoLoad;

}
