/*
 * Share callbacks: build a link for an item, or share its title alone.
 */
package com.tornevo.core.listener;

public interface DynamicLinkListener {
    void generateDynamicLink(String id, String title, String linkType);
    void shareWithoutLink(String title);
}
