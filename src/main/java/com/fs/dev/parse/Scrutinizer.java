/*
 * Splits a string into tokens one at a time. The public token field and chars describe the current
 * token, and each nextToken call moves on to the next one. The constructor and reset both read
 * ahead the first character and first token, so a caller inspects token at once and calls
 * nextToken after consuming it. Parentheses, '=' and ',' are single tokens, and runs of letters,
 * digits and isSpecialLetter punctuation form one IDENT. NUMBER is never produced.
 */
package com.fs.dev.parse;

import java.io.Serializable;

public class Scrutinizer extends Relatable implements Tokens, Serializable {
    public      int     token;
    protected   String  chars;
    private     StringBuffer    buf;
    private     char    ch;
    private     int     pos = 0;
    /**
     * Sentinel stored in ch once pos passes the end of the input; readToken turns it into EOF.
     */
    private static final char    EOS = (char)-1;
    protected   final String   in;

    public Scrutinizer(String in) {
        this.in = in;
        buf = new StringBuffer();
        nextCh();
        nextToken();
    }
    /**
     * Drops only the text; token keeps its value.
     */
    public void clear() {
        chars = null;
    }
    public void reset() {
        buf = new StringBuffer();
        pos = 0;
        nextCh();
        nextToken();
    }
    public String getStatement() {
        return in;
    }

    /**
     * Check for punctuation that may be part of an identifier token
     * @param keycode
     * @return true if the character is such a punctuation
     */
    public static boolean isSpecialLetter(char keycode) {
        switch(keycode) {
        case '-':
        case '+':
        case '*':
        case '/':
        case '>':
        case '<':
        case '\'':
        case ':':
        case '^':
        case '.':
        case '#':
        case '@':
        case '{':
        case '}':
        case '!':
        case '$':
        case '[':
        case ']':
        case '"':
        case '&':
        case '|':
        case '_':
        case '%':
            return true;
        default:
            return false;
        }
    }

    private void nextCh() {
        ch = pos < in.length() ? in.charAt(pos++) : EOS;
    }
    public void nextToken() {
        while(Character.isWhitespace(ch)) // if space next token..
            nextCh();
        token = readToken();
    }
    /**
     * For a>=b the tokens are IDENT a>, EQUAL, IDENT b, because '>' joins an identifier while '='
     * does not. ${x}+1 is a single IDENT.
     */
    private int readToken() {
        switch(ch) {
            case EOS:
                return EOF;
            case '(':
                nextCh();
                return LPAREN;
            case ')':
                nextCh();
                return RPAREN;
            case '=':
                nextCh();
                return EQUAL;
            case ',':
                nextCh();
                return COMMA;
        }
        if(Character.isLetterOrDigit(ch) || isSpecialLetter(ch)) {
            buf.setLength(0);
            do {
                buf.append(ch);
                nextCh();
            } while(Character.isLetterOrDigit(ch) || isSpecialLetter(ch));
            // chars keeps the last identifier text until the next IDENT or clear, even while token
            // holds a punctuation code.
            chars = buf.toString();
            return IDENT;
        }
        // Any other character, e.g. ';', gives BAD and is skipped.
        nextCh();
        return BAD;
    }
    /**
     * Gives e.g. ident(abc) for an identifier and ( for a left parenthesis.
     */
    String representation() {
        String representation = tokenClass(token);
        if(token == NUMBER || token == IDENT)
            representation += "(" + chars + ")";
        return representation;
    }
    /**
     * EOF and BAD both give empty text.
     */
    static String tokenClass(int token) {
        switch(token) {
            case EOF: return "";
            case BAD: return "";
            case IDENT: return "ident";
            case NUMBER: return "number";
            case LPAREN: return "(";
            case RPAREN: return ")";
            case EQUAL: return "=";
            case COMMA: return ",";
        }
        System.out.println("Unknown token class "+token);
        return "";
    }
}
