/*
 * Holds the upgrade-check response with every value kept as a raw string, including the update and
 * force-update flags, so callers compare string values themselves. The two H5 fields have no
 * setters, so only reflective population such as Gson deserialization sets them. getH5VersionNo is
 * the only getter that transforms its field.
 */
package com.evradex.model.bean;

import com.evradex.network.http.BaseBean;
import com.evradex.utils.Utils;

/**
 * 升级返回的信息
 *
 */
public class UpgradeBean extends BaseBean {
	private String id;
	private String versionNo;
	private String releaseUrl;// apk下载地址
	private String updateContent;
	private String isUpdateFlag;// 是否需要升级
	private String isForceUpdateFlag;// 是否需要强制升级
	private String status;// 状态
	private String terminalType;// 终端类型
	private String h5VersionNo;
	private String h5Url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getReleaseUrl() {
		return releaseUrl;
	}

	public void setReleaseUrl(String releaseUrl) {
		this.releaseUrl = releaseUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getIsUpdateFlag() {
		return isUpdateFlag;
	}

	public void setIsUpdateFlag(String isUpdateFlag) {
		this.isUpdateFlag = isUpdateFlag;
	}

	public String getIsForceUpdateFlag() {
		return isForceUpdateFlag;
	}

	public void setIsForceUpdateFlag(String isForceUpdateFlag) {
		this.isForceUpdateFlag = isForceUpdateFlag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	//H5版本号，去掉其中的"."
	public String getH5VersionNo() {
		// A null or empty version yields "" rather than null; otherwise every dot goes, e.g.
		// "1.2.10" becomes "1210".
		if (!Utils.isStringEmpty(h5VersionNo)) {
			return h5VersionNo.replace(".", "");
		} else {
			return "";
		}
	}

	public String getH5Url() {
		return h5Url;
	}

	@Override
	public String toString() {
		// Prints the raw h5VersionNo field with its dots, unlike getH5VersionNo.
		return "UpgradeBean{" +
				"id='" + id + '\'' +
				", versionNo='" + versionNo + '\'' +
				", releaseUrl='" + releaseUrl + '\'' +
				", updateContent='" + updateContent + '\'' +
				", isUpdateFlag='" + isUpdateFlag + '\'' +
				", isForceUpdateFlag='" + isForceUpdateFlag + '\'' +
				", status='" + status + '\'' +
				", terminalType='" + terminalType + '\'' +
				", h5VersionNo='" + h5VersionNo + '\'' +
				", h5Url='" + h5Url + '\'' +
				'}';
	}
}
