package common.marker.core.api

/**
 * 空的标识接口
 */
public interface Marker
