package org.norrodor.common.parser.sql;

/** tokens del parse */
interface SQLParserConstants {

    /** token <em>end of file</em>. */
    int EOF = 0;
    /** token <em>SELECT</em>. */
    int SELECT = 6;
    /** token <em>FROM</em>. */
    int FROM = 7;
    /** token <em>WHERE</em>. */
    int WHERE = 8;
    /** token <em>UNION</em>. */
    int UNION = 9;
    /** token <em>ORDER</em>. */
    int ORDER = 10;
    /** token <em>INSERT</em>. */
    int INSERT = 11;
    /** token <em>INTO</em>. */
    int INTO = 12;
    /** token <em>DELETE</em>. */
    int DELETE = 13;
    /** token <em>UPDATE</em>. */
    int UPDATE = 14;
    /** token <em>SET</em>. */
    int SET = 15;
    /** token <em>VALUES</em>. */
    int VALUES = 16;
    /** token <em>BY</em>. */
    int BY = 17;
    /** token <em>AND</em>. */
    int AND = 18;
    /** token <em>Equal</em>. */
    int EQUAL = 19;
    /** token <em>LIKE</em>. */
    int LIKE = 20;
    /** token <em>IS</em>. */
    int IS = 21;
    /** token <em>NULL</em>. */
    int NULL = 22;
    /** token <em>SEPARATOR</em>. */
    int SEPARATOR = 23;
    /** token <em>DOT</em>. */
    int DOT = 24;
    /** token <em>TRUE</em>. */
    int TRUE = 25;
    /** token <em>FALSE</em>. */
    int FALSE = 26;
    /** token <em>INTEGER</em>. */
    int INTEGER = 27;
    /** token <em>DIGIT</em>. */
    int DIGIT = 28;
    /** token <em>LETTER</em>. */
    int LETTER = 29;
    /** token <em>IDENTIFIER</em>. */
    int IDENTIFIER = 30;
    /** token <em>PARAMETER</em>. */
    int PARAMETER = 31;
    /** token <em>ASTERISK</em>. */
    int ASTERISK = 32;
    /** token <em>LITERAL</em>. */
    int LITERAL = 33;

    /** Lexical state. */
    int DEFAULT = 0;

    /** tokenImage descripciones del token */
    String[] tokenImage = { "<EOF>", "\" \"", "\"\\t\"", "\"\\r\"", "\"\\n\"", "\"\\r\\n\"", "\"SELECT\"", "\"FROM\"", "\"WHERE\"", "\"UNION\"",
            "\"ORDER\"", "\"INSERT\"", "\"INTO\"", "\"DELETE\"", "\"UPDATE\"", "\"SET\"", "\"VALUES\"", "\"BY\"", "\"AND\"", "\"=\"", "\"LIKE\"",
            "\"IS\"", "\"NULL\"", "\",\"", "\".\"", "\"TRUE\"", "\"FALSE\"", "<INTEGER>", "<DIGIT>", "<LETTER>", "<IDENTIFIER>", "\"?\"", "\"*\"",
            "<LITERAL>", "\"(\"", "\")\"", "\"1=1\"" };

}
