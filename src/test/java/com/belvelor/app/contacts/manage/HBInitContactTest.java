/*
 * Checks that HBInitContact loads every contact from the provider and groups them by the
 * lower-case first letter of their pinyin. It also checks that run finishes when no contacts
 * provider is registered.
 */
package com.belvelor.app.contacts.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvelor.app.contacts.HBContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HBInitContactTest {
    @Test
    public void preloadGroupsContactsByPinyinInitial() {
        // Four contacts, one of them without a number, so the number-based type can be compared.
        HBContactManageTest.contacts("张三:13800138000", "李四", "Bob", "刘备:010-1234567");
        HBInitContact init = new HBInitContact(RuntimeEnvironment.getApplication());
        init.run();
        assertTrue(init.isFinish());
        assertEquals(4, init.getTotleNum());
        assertEquals(4, init.getCurNum());
        Map<String, List<HBContact>> group = HBContactManage.getContect_group();
        // Keys come out sorted, one per initial present.
        assertEquals("[b, l, z]", group.keySet().toString());
        List<HBContact> l = group.get("l");
        assertEquals("李四", l.get(0).getDisplayName());
        assertEquals("lisi", l.get(0).getPinYing());
        // The contact without a number gets type "0", and the one with a number gets "1"; "lisi"
        // sorts before "liubei" within group "l".
        assertEquals("0", l.get(0).getContype());
        assertEquals("liubei", l.get(1).getPinYing());
        assertEquals("1", l.get(1).getContype());
        assertEquals("bob", group.get("b").get(0).getPinYing());
    }

    @Test
    public void finishesWithoutContactsProvider() {
        // No provider is registered here, yet the run must still report that it finished.
        HBInitContact init = new HBInitContact(RuntimeEnvironment.getApplication());
        init.run();
        assertTrue(init.isFinish());
    }
}
