/*
 * Declares no members of its own, so it carries only the inherited opus and user fields.
 */
package com.ixviria.star.data.bean;

public class MessageOpusPraiseInfo extends MessageOpusInfo {

}
