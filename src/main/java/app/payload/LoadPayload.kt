package app.payload

/** What an ad load hands its loader: the placement and the ad markup (empty when the load found none). */
class LoadPayload(val placementId: String, val markup: String)
