/*
 * Plain record of a device's identifiers, type, status flags and timestamps, held in public
 * mutable fields with no behaviour.
 */
package com.briteto.pdfreader.pdfviewer.convert.model.device;

import java.util.Date;

public class Device {
    public int id;
    public String device_id;
    public int type;
    public String name;
    public int server_id;
    public int active;
    public int status;
    public Date created_at;
    public Date updated_at;
}
