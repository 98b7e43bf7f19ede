/*
 * One recommended app as LoadRecommandRunnable reads it from the server's JSON, with each field
 * filled from the key of the same name. NetUtils.startRecommend reports its package_id.
 */
package com.fenlazo.com.entity;

/**
 * A recommended app as the recommendation server lists it.
 */
public class RecommandEntity {
	/**
	 * The fields keep the JSON key names, so the getters and setters carry underscores too.
	 */
	private String app_icon;
	private String app_name;
	private String app_short_desc;
	private String download_url;
	private String package_id;

	public String getApp_icon() { return app_icon; }
	public void setApp_icon(String app_icon) { this.app_icon = app_icon; }
	public String getApp_name() { return app_name; }
	public void setApp_name(String app_name) { this.app_name = app_name; }
	public String getApp_short_desc() { return app_short_desc; }
	public void setApp_short_desc(String app_short_desc) { this.app_short_desc = app_short_desc; }
	public String getDownload_url() { return download_url; }
	public void setDownload_url(String download_url) { this.download_url = download_url; }
	public String getPackage_id() { return package_id; }
	public void setPackage_id(String package_id) { this.package_id = package_id; }
}
