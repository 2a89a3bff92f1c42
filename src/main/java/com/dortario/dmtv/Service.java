/*
 * Plain holder for one live channel, parsed from the server's channel list in SplashScreen and
 * kept in SDT.serviceList. Each field is stored by its setter exactly as given, with no checks,
 * and read back unchanged.
 */
package com.dortario.dmtv;

public class Service {
	private String id;
	private String service_name;
	private String stream_name;
	private String channel_url;
	private String content_folder;
	/**
	 * Set to the channel's zero-based position in the server reply, not to a number sent by the
	 * server.
	 */
	private int lcn;
	private String epg_id; 
    private String epg_service_id;
    /**
     * True only when the server sent the exact string "1".
     */
    private boolean isavailable;
    
    
	public String getEpg_service_id() {
		return epg_service_id;
	}
	public void setEpg_service_id(String epg_service_id) {
		this.epg_service_id = epg_service_id;
	}
	public String getEpg_id() {
		return epg_id;
	}
	public void setEpg_id(String epg_id) {
		this.epg_id = epg_id;
	}
	public int getLcn() {
		return lcn;
	}
	public void setLcn(int lcn) {
		this.lcn = lcn;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getService_name() {
		return service_name;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	public String getStream_name() {
		return stream_name;
	}
	public void setStream_name(String stream_name) {
		this.stream_name = stream_name;
	}
	public String getChannel_url() {
		return channel_url;
	}
	public void setChannel_url(String channel_url) {
		this.channel_url = channel_url;
	}
	public String getContent_folder() {
		return content_folder;
	}
	public void setContent_folder(String content_folder) {
		this.content_folder = content_folder;
	}
	public boolean isavailable() {
		return isavailable;
	}
	public void setIsavailable(boolean isavailable) {
		this.isavailable = isavailable;
	}	
	
}
