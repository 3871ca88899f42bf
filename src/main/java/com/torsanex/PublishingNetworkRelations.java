/*
 * Public type built around a PublishingNetwork; its constructor accepts one but keeps no reference
 * to it.
 */
package com.torsanex;

public class PublishingNetworkRelations {

	public PublishingNetworkRelations(PublishingNetwork publishingnetwork) {
	}
}
