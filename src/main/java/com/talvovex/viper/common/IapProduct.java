/*
 * Names five purchasable products as enum values, each built with one SKU string from
 * GameConstants that getProductId returns unchanged.
 */
package com.talvovex.viper.common;

public enum IapProduct {
	DOUBLE_ARROWS(GameConstants.DOUBLE_ARROWS_SKU), DOUBLE_LIVE_TIME(
			GameConstants.DOUBLE_TIME_SKU), ADD_SKIP_LEVEL(
			GameConstants.SKIP_LEVEL_SKU), UNLOCK_CHAPTER(
			GameConstants.UNLOCK_CHAPTER_SKU), ADD_HINTS(
			GameConstants.HINTS_SKU);

	private String productId;

	// constructor
	private IapProduct(String productId) {
		this.productId = productId;
	}

	// Get product Id
	public String getProductId() {
		return this.productId;
	}
}
