// Stand-in for Digital Turbine Ignite (the DT Exchange SDK's install service, not served): the service
// interface the app holds; no such service runs here.

package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI {
}
