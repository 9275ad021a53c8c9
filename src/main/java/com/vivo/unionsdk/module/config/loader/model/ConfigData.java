/*
 * Public fields that a parser fills on top of DataResponse; any field left unset stays false, null
 * or 0.
 */
package com.vivo.unionsdk.module.config.loader.model;

import com.vivo.unionsdk.net.DataResponse;

/** The server's plug-in config: whether to load it, its name and version, where to download it and its digest (key). */
public class ConfigData extends DataResponse {
    public boolean enabled;
    public String name;
    public int version;
    public String url;
    public String key;
}
