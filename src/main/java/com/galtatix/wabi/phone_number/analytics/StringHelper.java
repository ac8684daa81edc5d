/*
 * Prepares analytics names and values for Firebase: sanitizeName keeps only letters and digits and
 * makes the first character a letter or underscore, and truncate caps a string's length.
 */
package com.galtatix.wabi.phone_number.analytics;

import android.support.annotation.NonNull;

import com.galtatix.wabi.phone_number.util.StringUtils;

class StringHelper
{

    /**
     * Replaces non-alphanumeric chars, and a first char that isn't a letter, with "_", and converts to lower-case.
     *
     * @return An empty string instead of null.
     */
    @NonNull
    static String sanitizeName(String name)
    {
        if (StringUtils.isEmpty(name))
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < name.length(); i++)
        {
            // Checked one character at a time, so letters outside ASCII such as é are kept, while
            // "9.99" becomes __99.
            Character ch = name.charAt(i);
            if (i == 0)
            {
                if (Character.isLetter(ch))
                {
                    sb.append(ch);
                }
                else
                {
                    sb.append("_");
                }
            }
            else
            {
                if (Character.isLetterOrDigit(ch))
                {
                    sb.append(ch);
                }
                else
                {
                    sb.append("_");
                }
            }
        }
        // toLowerCase without a locale argument uses the device's default locale.
        return sb.toString().toLowerCase();
    }


    /**
     * Input that StringUtils.isEmpty accepts is returned unchanged. Otherwise at most the first
     * length characters are kept; for example, truncate("abcdef", 4) gives abcd.
     */
    static String truncate(String s, int length)
    {
        if (StringUtils.isEmpty(s))
        {
            return s;
        }

        if (s.length() <= length)
        {
            return s;
        }

        return s.substring(0, length);
    }
}
