package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnolor.json.RestJsonClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void emailFormat() {
		assertTrue(Registration.isEmailValid("ravi.kumar-1@mail.example.com"));
		assertTrue(FeedBack.isEmailValid("RAVI@EXAMPLE.IN"));
		assertFalse(Registration.isEmailValid(""));
		assertFalse(Registration.isEmailValid("ravi.example.com"));
		assertFalse(Registration.isEmailValid("ravi@example"));
		assertFalse(Registration.isEmailValid("ravi@example.shop1"));
		assertFalse(FeedBack.isEmailValid("ravi kumar@example.com"));
	}

	@Test
	public void failedRequestAnswersAnEmptyObject() {
		assertEquals(0, RestJsonClient.connect("http://www.shop.example/api/nothing.php").length());
		assertEquals(0, RestJsonClient.connect("http://unknown-host.invalid/").length());
	}
}
