// Stand-in for Digital Turbine Ignite's event names (not served).

package com.digitalturbine.ignite.authenticator.events;

public enum c_2 {
    ONE_DT_GENERAL_ERROR,
    ONE_DT_PARSE_ERROR
}
