/*
 * Holds one VOD entry's twelve fields as the strings received, including the runtime and the image
 * URL. VODScreen fills it from loadvod.php keys that share its field names.
 */
package com.dortario.dmtv;

// One VOD entry of a category, as loadvod.php sends it
public class Video {
	private String file_name;
	private String pg;
	private String runtime;
	private String description;
	/**
	 * col1 to col3 pair by number with col_value1 to col_value3. Nothing here enforces that both
	 * of a pair are set.
	 */
	private String col1;
	private String col2;
	private String col3;
	private String col_value1;
	private String col_value2;
	private String col_value3;
	private String imageurl;
	/**
	 * vod_path is stored as received, with no validation or parsing.
	 */
	private String vod_path;

	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getPg() {
		return pg;
	}
	public void setPg(String pg) {
		this.pg = pg;
	}
	public String getRuntime() {
		return runtime;
	}
	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCol1() {
		return col1;
	}
	public void setCol1(String col1) {
		this.col1 = col1;
	}
	public String getCol2() {
		return col2;
	}
	public void setCol2(String col2) {
		this.col2 = col2;
	}
	public String getCol3() {
		return col3;
	}
	public void setCol3(String col3) {
		this.col3 = col3;
	}
	public String getCol_value1() {
		return col_value1;
	}
	public void setCol_value1(String col_value1) {
		this.col_value1 = col_value1;
	}
	public String getCol_value2() {
		return col_value2;
	}
	public void setCol_value2(String col_value2) {
		this.col_value2 = col_value2;
	}
	public String getCol_value3() {
		return col_value3;
	}
	public void setCol_value3(String col_value3) {
		this.col_value3 = col_value3;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getVod_path() {
		return vod_path;
	}
	public void setVod_path(String vod_path) {
		this.vod_path = vod_path;
	}

}
