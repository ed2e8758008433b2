/*
 * Declares no fields or methods. UTRequestData carries one as its extraKvs field.
 */
package com.qualerix.mobile.lib.xbase.ut.bean;

public class UTExtraKvs
{
}
