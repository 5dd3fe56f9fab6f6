/*
 * Builder fills one VivoPayInfo field by field, and build returns that same instance without
 * checking any value.
 */
package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo Union SDK (not vivo's code).
 * [支付信息]
 */
public class VivoPayInfo {
	String appId, cpOrderNo, extInfo, notifyUrl, orderAmount, productDesc, productName, vivoSignature, extUid;

	public static class Builder {
		private final VivoPayInfo info = new VivoPayInfo();

		public Builder setAppId(String appId) {
			info.appId = appId;
			return this;
		}

		public Builder setCpOrderNo(String cpOrderNo) {
			info.cpOrderNo = cpOrderNo;
			return this;
		}

		public Builder setExtInfo(String extInfo) {
			info.extInfo = extInfo;
			return this;
		}

		public Builder setNotifyUrl(String notifyUrl) {
			info.notifyUrl = notifyUrl;
			return this;
		}

		public Builder setOrderAmount(String orderAmount) {
			info.orderAmount = orderAmount;
			return this;
		}

		public Builder setProductDesc(String productDesc) {
			info.productDesc = productDesc;
			return this;
		}

		public Builder setProductName(String productName) {
			info.productName = productName;
			return this;
		}

		public Builder setVivoSignature(String vivoSignature) {
			info.vivoSignature = vivoSignature;
			return this;
		}

		public Builder setExtUid(String extUid) {
			info.extUid = extUid;
			return this;
		}

		public VivoPayInfo build() {
			return info;
		}
	}
}
