/*
 * Checks that PayResult reads the key={value} pairs in any order, keeps semicolons, quotes and
 * braces inside a value, and gives a null status for null or unclosed input.
 */
package com.news.today.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void parsesStatusAndResultHoldingSeparators() {
		PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"2088\";sign={ab}}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"2088\";sign={ab}", paid.getResult());

		assertEquals("6001", new PayResult("memo={};resultStatus={6001};result={}").getResultStatus());
		assertNull(new PayResult(null).getResultStatus());
		assertNull(new PayResult("resultStatus={9000").getResultStatus());
	}
}
