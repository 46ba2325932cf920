package app.ads;

import ad.AdSdkManager;
import app.dispatch.DispatchHandler;

import java.util.LinkedHashMap;

public final class AdRequestState {

	public AdRequestState(AdSdkManager xManager, DispatchHandler xRequestParams) {
		manager = xManager;
		requestParams = xRequestParams;
		pending = new LinkedHashMap();
	}

	public final AdSdkManager manager;

	public final DispatchHandler requestParams;

	public final LinkedHashMap pending;

	/**
	 * loaded and failed stay null until a result sets them, and pending keeps insertion order.
	 */
	public Boolean loaded;

	public Boolean failed;

}
