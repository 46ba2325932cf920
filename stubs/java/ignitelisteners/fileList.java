// Stand-in for Digital Turbine Ignite's service listener (not served): the callback that
// ignite.IgniteServiceHolder keeps beside the bound service. Nothing in this build calls it.

package ignitelisteners;

public interface fileList {
}
