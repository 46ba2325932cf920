/*
 * Plain holder grouping the Ignite service interface with its settings entry and listener.
 */
package ignite;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import ignitelisteners.fileList;

import igniteentries.BannerAdEntry;

public final class IgniteServiceHolder
{
  public BannerAdEntry settings;
  public IIgniteServiceAPI service;
  public fileList listener;
}
