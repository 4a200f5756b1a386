/*
 * Holds shared key strings, each prefixed with ext_, plus one static flag; as compile-time
 * constants, the strings are copied into any class that uses them.
 */
package com.soldenex.base;

public class ExtConstant {

    /**
     * Starts false and, unlike the keys below, can be reassigned at run time.
     */
    public static boolean Listener = false;

    public ExtConstant() {
    }
    //在线编辑器
    public static final String HTMLEDITOR = "ext_htmleditor";
    //保存Java定义的javascript
    public static final String JAVASCRIPT = "ext_javascript";
    //SPLITBUTTONMENU
    public static final String SPLITBUTTONMENU = "ext_splitbuttonmenu";
    //IMAGECOMBOBOX [{"value",1,"text":"hello","src":"images/head.png"}]
    public static final String STYLECSS = "ext_imagecombobox";
    //输入框验证处理
    public static final String IVALID = "ext_input_valid";
    //表格处理
    public static final String GVALID = "ext_grid_valid";

    public static final String COLUMN = "ext_column";
}
