/*
 * Checks that ArcType.getTypeName names types 1 to 4 and gives an empty string for 0 and 5.
 */
package com.brilara.tianyu.tycustomer.ui.archives;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ArcTypeTest {

    @Test
    public void namesTheFourArchiveTypesAndNothingElse() {
        String[] names = {"", "病例", "体检报告", "健康报告", "诊断报告", ""};
        for (int type = 0; type <= 5; type++) assertEquals(names[type], ArcType.getTypeName(type));
    }
}
