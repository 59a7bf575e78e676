/*
 * The update-check reply: the revision text, a description, the download url and whether the
 * update is forced.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Answer of /api/client/update. MainActivity reads the first ";"-separated part of revision
 * ("android:V1.2.0") and of descript; android_type "0" means the update is optional.
 */
public class ClientUpdate extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Parts are separated by ";", and a reader takes only the first.
	 */
	private String revision;
	private String descript;
	private String url;
	/**
	 * Compared as text; any value other than "0" makes the update mandatory.
	 */
	private String android_type;

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAndroid_type() {
		return android_type;
	}

	public void setAndroid_type(String android_type) {
		this.android_type = android_type;
	}
}
