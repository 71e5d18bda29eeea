/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits the 256-byte text block of a second-generation ID card (UTF-16LE fields of fixed width:
 * name 30, gender 2, nation 4, birthday 16, address 70, number 36, issuer 30, valid from 16,
 * valid to 16 bytes) into named fields.
 */
public class IdCardParser {
    private static final String[] NAMES = {"ID_NAME", "ID_GENDER", "ID_NATION", "ID_BIRTHDAY", "ID_ADDRESS",
            "ID_NUMBER", "ID_ASSIGN_ORG", "ID_VALID_FROM", "ID_VALID_TO"};
    private static final int[] WIDTHS = {30, 2, 4, 16, 70, 36, 30, 16, 16};

    public static Map<String, String> parse(byte[] text, Map<String, String> into) {
        Map<String, String> fields = into == null ? new HashMap<String, String>() : into;
        int offset = 0;
        for (int i = 0; i < NAMES.length && offset + WIDTHS[i] <= text.length; i++) {
            fields.put(NAMES[i], new String(text, offset, WIDTHS[i], StandardCharsets.UTF_16LE).trim());
            offset += WIDTHS[i];
        }
        String gender = fields.get("ID_GENDER");
        fields.put("ID_GENDER_NAME", "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : gender);
        fields.put("ID_NATION_NAME", fields.get("ID_NATION"));
        return fields;
    }
}
