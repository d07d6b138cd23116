/*
 * Converts line breaks in plain text into HTML <br> tags, and turns null into an empty string.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

public class StringToHtmlUtil {

    //换行转为 html 的 <br>
    public static String StringToHtml(String text) {
        // \r\n is replaced first so that a two-character line ending becomes one <br>, not two; a
        // lone \n is handled next.
        return text == null ? "" : text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
