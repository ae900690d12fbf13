/*
 * Breaks a CharStream into Java tokens, reusing one JavaToken object that each read overwrites
 * with a kind code, the token's text, its starting offset and its line. scan looks at the current
 * character and hands off to keyword and identifier matching, the number, fraction, string and
 * character literal scanners, or operator matching, and then takes its text from the stream's
 * getImage. readToken first skips whitespace, line breaks and comments, stores the skipped image
 * in before and then calls scan. readWithSkips instead keeps calling scan while the kind is a
 * skippable one. tokenName and toString turn kinds into display names through decode, while
 * writeTo, equals and hashCode work from before, kind and text.
 */
package com.garrino.parser;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A token of the Java programming language, read by scan(CharStream).
 */
public class JavaToken implements Evaluable {

    /**
     * Numeric kind chosen by the scanners: 1 line break, 2 whitespace, 3 comment, 4 identifier, 5
     * end of input, 7 from the four-argument constructor, 10 to 74 keywords and literals, and 80
     * to 126 separators and operators. It starts at 5, the same value scan gives the end of input.
     */
    private byte kind = 5;
    /**
     * Token text as returned by the stream's getImage at the end of scan; the end-of-input token
     * gets an empty string instead. It stays null until a read or a constructor sets it, and
     * getEndOffset, toString, writeTo, equals and hashCode all read it.
     */
    private String text = null;
    /**
     * Stream position of the first character, read before scan consumes anything. The end-of-input
     * token uses the stream length instead, and the four-argument constructor sets 0.
     */
    private int offset = 0;
    /**
     * Line number from the stream's getLine at the start of scan. A token that spans several
     * lines, such as a block comment, therefore keeps the line it begins on.
     */
    private int line = 0;
    /**
     * Whitespace, line breaks and comments that readToken skipped ahead of this token, held as one
     * string. readWithSkips sets it to null, scan itself never changes it, and writeTo emits it in
     * front of text when it is not null.
     */
    private String before = null;
    /**
     * Line that the skipped text in before began on, read from the stream's getBeginLine just
     * after readToken's skip loop.
     */
    private int beforeLine = 0;

    /**
     * Leaves kind at 5 and text null, so the object has to be filled by read, readToken,
     * readWithSkips or scan before its text is used.
     */
    public JavaToken(){
    }

    /**
     * Copies all six fields from tok. The strings are shared, which is harmless because String is
     * immutable, and a later read on either object does not affect the other.
     */
    public JavaToken(JavaToken tok){
        kind = tok.kind;
        text = tok.text;
        offset = tok.offset;
        line = tok.line;
        before = tok.before;
        beforeLine = tok.beforeLine;
    }

    /**
     * Builds a kind 7 token from given text rather than from a stream, with offset 0, so
     * getEndOffset counts from the start: text "ab" gives 1.
     */
    public JavaToken(String content, int row, String bef, int befRow){
        kind = 7;
        text = content;
        offset = 0;
        line = row;
        before = bef;
        beforeLine = befRow;
    }

    /**
     * Package-private, so classes outside the package reach kind only indirectly, through
     * toString, equals or hashCode.
     */
    byte getKind(){
        return kind;
    }

    public String getText(){
        return text;
    }

    public int getOffset(){
        return offset;
    }

    /**
     * Offset of the last character, inclusive: a token at offset 10 with text "abc" ends at 12.
     * With empty text, as for the end-of-input token, the result is one less than offset.
     */
    public int getEndOffset(){
        return (offset + text.length()) - 1;
    }

    public int getLine(){
        return line;
    }

    public void setLine(int r){
        line = r;
    }

    public int getBeforeLine(){
        return beforeLine;
    }

    public void setBeforeLine(int r){
        beforeLine = r;
    }

    public String getBefore(){
        return before;
    }

    public void setBefore(String b){
        before = b;
    }

    // Adds text to the whitespace and comments before the token.
    public void addText(String t){
        before = (before == null) ? t : before + t;
    }

    /**
     * Expects the stream on the second character of a comment opener, with the first '/' already
     * consumed, as both readToken and scan arrange. It consumes the whole comment and returns the
     * character after it, which both callers ignore. A current character other than '/' or '*' is
     * returned untouched.
     */
    protected char skipComment(CharStream in) throws ScanException {
        char ch = in.current();
        if(ch == '/'){
            // Line comment: the loop stops on the first line feed or carriage return, or once the
            // position reaches the stream length. A comment on the last line with no newline
            // therefore still ends.
            for(ch = in.advance(); ch != '\n'; ch = in.advance())
                if(ch == '\r' || in.getPosition() >= in.getLength())
                    break;

            // A carriage return followed by a line feed is consumed as a single break, and a lone
            // carriage return or line feed also counts as one.
            if(ch == '\r')
                ch = in.advance();
            if(ch == '\n')
                ch = in.advance();
            // newLine runs once after the comment, including when the loop stopped at the stream
            // length rather than at a break.
            in.newLine();
        } else
        if(ch == '*'){
            ch = in.advance();
            while(true){
                if(ch == '*'){
                    ch = in.advance();
                    if(ch == '/')
                        return in.advance();
                } else
                if(ch == '\r' || ch == '\n'){
                    // Line breaks inside the comment are counted here so that later tokens get the
                    // right line. A carriage return plus line feed advances twice but calls
                    // newLine once.
                    if(ch == '\r')
                        ch = in.advance();
                    if(ch == '\n')
                        ch = in.advance();
                    in.newLine();
                } else
                {
                    // Reaching the stream length before the closing pair means the comment is
                    // unterminated, and ScanException is raised.
                    if(in.getPosition() >= in.getLength())
                        throw new ScanException(decode(""));
                    ch = in.advance();
                }
            }
        }
        // For a line comment, this is the character after the consumed line break.
        return ch;
    }

    /**
     * Entered with the current character on the opening quote. It consumes through the closing
     * quote and sets kind 72. Only one plain character or one escape sequence may sit between the
     * quotes; a raw line break there raises ScanException.
     */
    protected void scanCharLiteral(CharStream in) throws ParseException3 {
        char ch = in.advance();
        // After a backslash, the escape letter decides how much follows: nothing more for the
        // simple escapes, and up to two further octal digits when the first character is 0 to 7.
        if(ch == '\\')
        switch(ch = in.advance()){
        case 39: // '\''
        case 34: // '"'
        case 92: // '\\'
        case 98: // 'b'
        case 102: // 'f'
        case 110: // 'n'
        case 114: // 'r'
        case 116: // 't'
            ch = in.advance();
            break;

        case 48: // '0'
        case 49: // '1'
        case 50: // '2'
        case 51: // '3'
        case 52: // '4'
        case 53: // '5'
        case 54: // '6'
        case 55: // '7'
            // Each further digit is consumed only while it lies in 0 to 7. For the escape \101 the
            // switch sees 1, then 0 and 1 are consumed and ch lands on the closing quote.
            if((ch = in.advance()) >= '0' && ch <= '7')
                if((ch = in.advance()) >= '0' && ch <= '7')
                    ch = in.advance();
            break;

        // An escape letter outside the list consumes one more character and raises
        // UnexpectedCharException.
        default:
            ch = in.advance();
            throw new UnexpectedCharException(ch);
        } else
        if(ch == '\''){
            in.advance();
            throw new ScanException(decode(""));
        } else
        if(ch == '\n' || ch == '\r')
            throw new ScanException(decode(""));
        else {
            ch = in.advance();
        }
        // Whichever path ran, ch now holds the character after the content, and it must be the
        // closing quote: 'ab' fails here on b.
        if(ch == '\'')
            in.advance();
        else
            throw new ScanException(decode(""));
        kind = 72;
    }

    /**
     * Entered on the opening double quote. It loops until an unescaped '"', consumes that quote
     * and sets kind 73. For the content a, backslash, quote, b, the escaped quote is consumed by
     * the escape switch, so the loop ends only at the final quote.
     */
    protected void scanStringLiteral(CharStream in) throws ParseException3 {
        char ch = in.advance();
        while(ch != '"'){
            // The escape rules are the same as in scanCharLiteral: one character after the simple
            // escape letters, and up to three octal digits in all.
            if(ch == '\\'){
                switch(ch = in.advance()){
                case 39: // '\''
                case 34: // '"'
                case 92: // '\\'
                case 98: // 'b'
                case 102: // 'f'
                case 110: // 'n'
                case 114: // 'r'
                case 116: // 't'
                    ch = in.advance();
                    // continue goes back to the loop test with the character after the escape
                    // already in ch. An escaped quote therefore never ends the string, while a
                    // quote that directly follows an escape does.
                    continue;

                case 48: // '0'
                case 49: // '1'
                case 50: // '2'
                case 51: // '3'
                case 52: // '4'
                case 53: // '5'
                case 54: // '6'
                case 55: // '7'
                    if((ch = in.advance()) >= '0' && ch <= '7')
                        if((ch = in.advance()) >= '0' && ch <= '7')
                            ch = in.advance();
                    // Octal escapes take at most three digits. In \1234 the 4 is read as an
                    // ordinary string character on the next pass.
                    continue;

                default:
                    ch = in.advance();
                    throw new UnexpectedCharException(ch);
                }
            }
            // A raw line break inside the string raises ScanException.
            if(ch == '\n' || ch == '\r')
                throw new ScanException(decode(""));
            // Checked before advancing, so an unclosed string raises ScanException once the
            // position reaches the stream length.
            if(in.getPosition() >= in.getLength())
                throw new ScanException(decode(""));
            ch = in.advance();
        }
        // Consumes the closing quote so that the next scan starts after it.
        in.advance();
        kind = 73;
    }

    /**
     * Entered with the current character on a digit. It chooses among kinds 60 to 67 by prefix and
     * suffix, and hands fractions and exponents to scanFraction. A leading 0 selects octal, hex or
     * a lone zero; any other digit reads a decimal run first.
     */
    protected void scanNumber(CharStream in) throws ScanException {
        if(in.current() == '0'){
            char ch;
            // Switches on the character after the leading 0, which advance has already made
            // current.
            switch(in.advance()){
            case 48: // '0'
            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
            case 53: // '5'
            case 54: // '6'
            case 55: // '7'
                // Octal run: "017" gives kind 62 and "017L" gives kind 65, with the suffix
                // consumed as part of the token.
                for(ch = in.advance(); ch >= '0' && ch <= '7'; ch = in.advance());
                if(ch == 'l' || ch == 'L'){
                    kind = 65;
                    in.advance();
                } else
                {
                    kind = 62;
                }
                break;

            // Any character not listed in the other cases ends the token as the single digit 0
            // with kind 60, and that character is not consumed.
            case 56: // '8'
            case 57: // '9'
            default:
                kind = 60;
                break;

            // A '.', an exponent letter or a float or double suffix right after 0, as in "0.5" or
            // "0f", continues in scanFraction, which starts from that character.
            case 70: // 'F'
            case 100: // 'd'
            case 101: // 'e'
            case 102: // 'f'
            case 69: // 'E'
            case 68: // 'D'
            case 46: // '.'
                scanFraction(in);
                break;

            // Hex run over 0-9, a-f and A-F after the x: "0x1F" gives kind 61 and "0xFFL" gives
            // kind 64.
            case 120: // 'x'
            case 88: // 'X'
                ch = in.advance();
                for(; ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'f' || ch >= 'A' && ch <= 'F'; ch = in.advance());
                if(ch == 'l' || ch == 'L'){
                    kind = 64;
                    in.advance();
                } else
                {
                    kind = 61;
                }
                break;

            // "0L" is a long zero, kind 63, with the suffix consumed.
            case 76: // 'L'
            case 108: // 'l'
                kind = 63;
                in.advance();
                break;
            }
        } else 
        {
            // Non-zero start: all decimal digits are consumed first, then the first non-digit
            // decides. "42" gives 60, "42L" gives 63, and "42.5" and "42e3" go on to scanFraction.
            char ch = in.advance();
            for(; ch >= '0' && ch <= '9'; ch = in.advance());
            switch(ch){
            case 70: // 'F'
            case 100: // 'd'
            case 101: // 'e'
            case 102: // 'f'
            case 69: // 'E'
            case 68: // 'D'
            case 46: // '.'
                scanFraction(in);
                break;

            default:
                kind = 60;
                break;

            case 108: // 'l'
            case 76: // 'L'
                kind = 63;
                in.advance();
                break;
            }
        }
    }

    /**
     * Starts on '.', 'e', 'E' or a d or f suffix and finishes the literal as kind 66 with a float
     * suffix, or 67 otherwise. For "1.5e-3f" the '.' loop reads 5, the exponent reads the sign and
     * 3, and f gives 66. "2." with no further digits still gives 67.
     */
    protected void scanFraction(CharStream in) throws ScanException {
        char ch = in.current();
        if(ch == '.')
            for(ch = in.advance(); ch >= '0' && ch <= '9'; ch = in.advance());
        if(ch == 'e' || ch == 'E'){
            if((ch = in.advance()) == '-' || ch == '+')
                ch = in.advance();
            // At least one digit must follow e and its optional sign, so "1e+" raises
            // ScanException.
            if(ch < '0' || ch > '9')
                throw new ScanException(decode(""));
            for(ch = in.advance(); ch >= '0' && ch <= '9'; ch = in.advance());
        }
        if(ch == 'd' || ch == 'D'){
            in.advance();
            kind = 67;
        } else
        if(ch == 'f' || ch == 'F'){
            in.advance();
            kind = 66;
        } else
        {
            // Without a suffix the literal gets the double kind: ".5" gives 67.
            kind = 67;
        }
    }

    // Reads the next token, keeping the whitespace and comments before it.
    public final void read(CharStream in) throws ParseException3 {
        // Identical in effect to readToken, which it calls directly.
        readToken(in);
    }

    // Skips whitespace, line breaks and comments, then scans the next token.
    public final void readToken(CharStream in) throws ParseException3 {
        // beginToken is called once before the skip loop, so the image later stored in before
        // covers every skipped run. scan calls beginToken again for the token itself.
        in.beginToken();
        do
        switch(in.current()){
        // A NUL character before the stream length is an invalid source character. At or past the
        // length it marks the end of input.
        case 0: // '\0'
            if(in.getPosition() < in.getLength()){
                char ch = in.advance();
                throw new InvalidCharException(ch);
            }
            // End of input gets kind 5, empty text and an offset equal to the stream length, and
            // trailing whitespace and comments are still kept in before.
            kind = 5;
            offset = in.getLength();
            text = "";
            before = in.getImage();
            beforeLine = in.getBeginLine();
            return;

        // Runs of spaces, tabs and form feeds are consumed together, and the loop continues.
        case 9: // '\t'
        case 12: // '\f'
        case 32: // ' '
            for(char ch = in.advance(); ch == ' ' || ch == '\t' || ch == '\f'; ch = in.advance());
            break;

        // A lone carriage return or a carriage return plus line feed counts as one line break for
        // newLine.
        case 13: // '\r'
            if(in.advance() == '\n')
                in.advance();
            in.newLine();
            break;

        case 10: // '\n'
            in.advance();
            in.newLine();
            break;

        // A '/' starts a comment only when the next character is '/' or '*'. peek looks ahead
        // without consuming, so a division operator is left intact for scan.
        case 47: // '/'
            char peek = in.peek();
            if(peek == '/' || peek == '*'){
                // Moves onto the second opener character, which skipComment requires.
                in.advance();
                skipComment(in);
            } else
            {
                // The skipped image is captured here, before scan's own beginToken restarts the
                // image for the token.
                before = in.getImage();
                beforeLine = in.getBeginLine();
                scan(in);
                return;
            }
            break;

        // Every other character starts a real token, handled the same way as a non-comment '/'.
        default:
            before = in.getImage();
            beforeLine = in.getBeginLine();
            scan(in);
            return;
        } while(true);
    }

    // Scans until a token that is not whitespace, a line break, a comment or kind 6.
    public final void readWithSkips(CharStream in) throws ParseException3 {
        // Clears before because, unlike readToken, this method does not collect skipped whitespace
        // and comments. Only the last scanned token's text remains.
        before = null;
        scan(in);
        // Kinds 1, 2 and 3 are the line break, whitespace and comment kinds that scan produces.
        // While the current kind is one of these or 6, another scan overwrites this object.
        do
            switch(kind){
            case 2:
            case 1:
            case 3:
            case 6:
                new JavaToken(this);
                scan(in);
                break;

            default:
                return;
            }
         while(true);
    }

    /**
     * Reads one token, whitespace and comments included, starting at the current character, and
     * leaves the stream on the first character after it. Most letters run a hand-written prefix
     * match against Java keywords, while digits, quotes and punctuation go to their own branches.
     * Each branch sets kind, and text is taken at the end.
     */
    public final void scan(CharStream in) throws ParseException3 {
        in.beginToken();
        // line and offset are read before anything is consumed, so they mark the token's first
        // character.
        line = in.getLine();
        offset = in.getPosition();
        switch(in.current()){
        // At the end of input the method returns before text is read from the image, setting empty
        // text and an offset equal to the stream length.
        case 0: // '\0'
            if(in.getPosition() < in.getLength()){
                char ch = in.advance();
                throw new InvalidCharException(ch);
            }
            kind = 5;
            offset = in.getLength();
            text = "";
            return;

        // Whitespace comes back as its own token of kind 2, and line breaks below as kind 1,
        // rather than being skipped.
        case 9: // '\t'
        case 12: // '\f'
        case 32: // ' '
            for(char ch = in.advance(); ch == ' ' || ch == '\t' || ch == '\f'; ch = in.advance());
            kind = 2;
            break;

        case 13: // '\r'
            if(in.advance() == '\n')
                in.advance();
            kind = 1;
            in.newLine();
            break;

        case 10: // '\n'
            in.advance();
            kind = 1;
            in.newLine();
            break;

        // Pattern used by every letter branch: each letter is compared in turn with short-circuit
        // &&, and the keyword kind is set only if the character after the last letter cannot
        // continue an identifier. "abstract" followed by a space gives 10. "abstracts" fails on
        // that final check and "abs;" fails at ';', and both leave ch on the first unmatched
        // character, which is already consumed.
        case 97: // 'a'
            char ch = in.advance();
            if(ch == 'b' && 
               (ch = in.advance()) == 's' && 
               (ch = in.advance()) == 't' && 
               (ch = in.advance()) == 'r' && 
               (ch = in.advance()) == 'a' && 
               (ch = in.advance()) == 'c' && 
               (ch = in.advance()) == 't' && 
               !Character.isJavaIdentifierPart(ch = in.advance())){
                kind = 10;
            } else
            {
                // Fallback shared by every branch: ch is already current, so the loop consumes the
                // rest of the identifier from there and sets kind 4. For "abstracts" it resumes at
                // s; for "abs;" it stops at once, and the text is "abs".
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'b' splits on the second letter into boolean 11, break 12 and byte 13. Any other second
        // character falls back to an identifier.
        case 98: // 'b'
            ch = in.advance();
            if(ch == 'o'){
                if((ch = in.advance()) == 'o' && 
                   (ch = in.advance()) == 'l' && 
                   (ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 'n' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 11;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'r'){
                if((ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 'k' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 12;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'y'){
                if((ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'e' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 13;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'c' splits into case 14, catch 15, char 16, class 17, const 18 and continue 19. case and
        // catch share "ca", and const and continue share "con".
        case 99: // 'c'
            ch = in.advance();
            if(ch == 'a'){
                if((ch = in.advance()) == 's'){
                    if((ch = in.advance()) == 'e' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 14;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 't' && 
                   (ch = in.advance()) == 'c' && 
                   (ch = in.advance()) == 'h' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 15;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'h'){
                if((ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 'r' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 16;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'l'){
                if((ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 's' && 
                   (ch = in.advance()) == 's' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 17;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'o'){
                // After "con", an s selects the const check and a t selects the continue check.
                if((ch = in.advance()) == 'n'){
                    if((ch = in.advance()) == 's'){
                        if((ch = in.advance()) == 't' && 
                           !Character.isJavaIdentifierPart(ch = in.advance()))
                            kind = 18;
                        else
                        {
                            for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                            kind = 4;
                        }
                    } else
                    if(ch == 't' && 
                       (ch = in.advance()) == 'i' && 
                       (ch = in.advance()) == 'n' && 
                       (ch = in.advance()) == 'u' && 
                       (ch = in.advance()) == 'e' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 19;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'd' gives default 20, do 21 or double 22.
        case 100: // 'd'
            ch = in.advance();
            if(ch == 'e'){
                if((ch = in.advance()) == 'f' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 'u' && 
                   (ch = in.advance()) == 'l' && 
                   (ch = in.advance()) == 't' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 20;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'o'){
                // After "do", a u tries double. Otherwise "do" alone is the keyword if the next
                // character cannot continue an identifier: for "do{" ch is '{' and kind is 21,
                // while for "dog" the fallback loop consumes g and gives 4.
                if((ch = in.advance()) == 'u'){
                    if((ch = in.advance()) == 'b' && 
                       (ch = in.advance()) == 'l' && 
                       (ch = in.advance()) == 'e' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 22;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(!Character.isJavaIdentifierPart(ch))
                    kind = 21;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'e' gives else 23 and extends 24.
        case 101: // 'e'
            ch = in.advance();
            if(ch == 'l'){
                if((ch = in.advance()) == 's' && 
                   (ch = in.advance()) == 'e' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 23;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'x'){
                if((ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'n' && 
                   (ch = in.advance()) == 'd' && 
                   (ch = in.advance()) == 's' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 24;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'f' gives false 71, final 25, finally 26, float 27 and for 28. false gets a literal kind
        // rather than the identifier kind.
        case 102: // 'f'
            ch = in.advance();
            if(ch == 'a'){
                if((ch = in.advance()) == 'l' && 
                   (ch = in.advance()) == 's' && 
                   (ch = in.advance()) == 'e' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 71;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'i'){
                if((ch = in.advance()) == 'n' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 'l'){
                    // After "final", a further l tries finally. Otherwise "final" stands alone
                    // when no identifier character follows, so "final int" gives 25.
                    if((ch = in.advance()) == 'l'){
                        if((ch = in.advance()) == 'y' && 
                           !Character.isJavaIdentifierPart(ch = in.advance()))
                            kind = 26;
                        else
                        {
                            for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                            kind = 4;
                        }
                    } else
                    if(!Character.isJavaIdentifierPart(ch))
                        kind = 25;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'l'){
                if((ch = in.advance()) == 'o' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 't' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 27;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'o'){
                if((ch = in.advance()) == 'r' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 28;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // goto is recognised as kind 29 even though it only starts with g.
        case 103: // 'g'
            ch = in.advance();
            if(ch == 'o' && 
               (ch = in.advance()) == 't' && 
               (ch = in.advance()) == 'o' && 
               !Character.isJavaIdentifierPart(ch = in.advance()))
                kind = 29;
            else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'i' gives if 30, implements 31, import 32, instanceof 33, int 34 and interface 35.
        case 105: // 'i'
            ch = in.advance();
            if(ch == 'f'){
                if(!Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 30;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'm'){
                if((ch = in.advance()) == 'p'){
                    if((ch = in.advance()) == 'l'){
                        if((ch = in.advance()) == 'e' && 
                           (ch = in.advance()) == 'm' && 
                           (ch = in.advance()) == 'e' && 
                           (ch = in.advance()) == 'n' && 
                           (ch = in.advance()) == 't' && 
                           (ch = in.advance()) == 's' && 
                           !Character.isJavaIdentifierPart(ch = in.advance()))
                            kind = 31;
                        else
                        {
                            for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                            kind = 4;
                        }
                    } else
                    if(ch == 'o' && 
                       (ch = in.advance()) == 'r' && 
                       (ch = in.advance()) == 't' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 32;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'n'){
                if((ch = in.advance()) == 's'){
                    if((ch = in.advance()) == 't' && 
                       (ch = in.advance()) == 'a' && 
                       (ch = in.advance()) == 'n' && 
                       (ch = in.advance()) == 'c' && 
                       (ch = in.advance()) == 'e' && 
                       (ch = in.advance()) == 'o' && 
                       (ch = in.advance()) == 'f' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 33;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 't'){
                    // After "int", an e tries interface. Otherwise "int" is 34 when a
                    // non-identifier character follows, so "int x" gives 34 and "intx" gives an
                    // identifier.
                    if((ch = in.advance()) == 'e'){
                        if((ch = in.advance()) == 'r' && 
                           (ch = in.advance()) == 'f' && 
                           (ch = in.advance()) == 'a' && 
                           (ch = in.advance()) == 'c' && 
                           (ch = in.advance()) == 'e' && 
                           !Character.isJavaIdentifierPart(ch = in.advance()))
                            kind = 35;
                        else
                        {
                            for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                            kind = 4;
                        }
                    } else
                    if(!Character.isJavaIdentifierPart(ch))
                        kind = 34;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        case 108: // 'l'
            ch = in.advance();
            if(ch == 'o' && 
               (ch = in.advance()) == 'n' && 
               (ch = in.advance()) == 'g' && 
               !Character.isJavaIdentifierPart(ch = in.advance()))
                kind = 36;
            else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'n' gives native 37, new 38 and null 74, with null getting a literal kind next to true
        // and false.
        case 110: // 'n'
            ch = in.advance();
            if(ch == 'a'){
                if((ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'i' && 
                   (ch = in.advance()) == 'v' && 
                   (ch = in.advance()) == 'e' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 37;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'e'){
                if((ch = in.advance()) == 'w' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 38;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'u'){
                if((ch = in.advance()) == 'l' && 
                   (ch = in.advance()) == 'l' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 74;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'p' gives package 39, private 40, protected 41 and public 42, and private and protected
        // share "pr".
        case 112: // 'p'
            ch = in.advance();
            if(ch == 'a'){
                if((ch = in.advance()) == 'c' && 
                   (ch = in.advance()) == 'k' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 'g' && 
                   (ch = in.advance()) == 'e' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 39;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'r'){
                if((ch = in.advance()) == 'i'){
                    if((ch = in.advance()) == 'v' && 
                       (ch = in.advance()) == 'a' && 
                       (ch = in.advance()) == 't' && 
                       (ch = in.advance()) == 'e' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 40;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 'o' && 
                   (ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'c' && 
                   (ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'd' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 41;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'u'){
                if((ch = in.advance()) == 'b' && 
                   (ch = in.advance()) == 'l' && 
                   (ch = in.advance()) == 'i' && 
                   (ch = in.advance()) == 'c' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 42;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        case 114: // 'r'
            ch = in.advance();
            if(ch == 'e' && 
               (ch = in.advance()) == 't' && 
               (ch = in.advance()) == 'u' && 
               (ch = in.advance()) == 'r' && 
               (ch = in.advance()) == 'n' && 
               !Character.isJavaIdentifierPart(ch = in.advance()))
                kind = 43;
            else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 's' gives short 44, static 45, strictfp 46, super 47, switch 48 and synchronized 49, and
        // static and strictfp share "st".
        case 115: // 's'
            ch = in.advance();
            if(ch == 'h'){
                if((ch = in.advance()) == 'o' && 
                   (ch = in.advance()) == 'r' && 
                   (ch = in.advance()) == 't' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 44;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 't'){
                if((ch = in.advance()) == 'a'){
                    if((ch = in.advance()) == 't' && 
                       (ch = in.advance()) == 'i' && 
                       (ch = in.advance()) == 'c' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 45;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 'r' && 
                   (ch = in.advance()) == 'i' && 
                   (ch = in.advance()) == 'c' && 
                   (ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'f' && 
                   (ch = in.advance()) == 'p' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 46;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'u'){
                if((ch = in.advance()) == 'p' && 
                   (ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'r' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 47;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'w'){
                if((ch = in.advance()) == 'i' && 
                   (ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'c' && 
                   (ch = in.advance()) == 'h' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 48;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'y'){
                if((ch = in.advance()) == 'n' && 
                   (ch = in.advance()) == 'c' && 
                   (ch = in.advance()) == 'h' && 
                   (ch = in.advance()) == 'r' && 
                   (ch = in.advance()) == 'o' && 
                   (ch = in.advance()) == 'n' && 
                   (ch = in.advance()) == 'i' && 
                   (ch = in.advance()) == 'z' && 
                   (ch = in.advance()) == 'e' && 
                   (ch = in.advance()) == 'd' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 49;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 't' gives this 50, throw 52, throws 53, transient 54, true 70 and try 55.
        case 116: // 't'
            ch = in.advance();
            if(ch == 'h'){
                if((ch = in.advance()) == 'i'){
                    if((ch = in.advance()) == 's' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 50;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 'r' && 
                   (ch = in.advance()) == 'o' && 
                   (ch = in.advance()) == 'w'){
                    // With "throw" matched, an s followed by a non-identifier character gives
                    // throws 53. Failing that, the token is throw 52 if ch cannot continue an
                    // identifier. For "throw;" the first test fails on ';' without advancing and
                    // the second gives 52. For "throwsX" both tests fail, and X is consumed as
                    // part of an identifier.
                    if((ch = in.advance()) == 's' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 53;
                    else
                    if(!Character.isJavaIdentifierPart(ch))
                        kind = 52;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            if(ch == 'r'){
                if((ch = in.advance()) == 'a'){
                    if((ch = in.advance()) == 'n' && 
                       (ch = in.advance()) == 's' && 
                       (ch = in.advance()) == 'i' && 
                       (ch = in.advance()) == 'e' && 
                       (ch = in.advance()) == 'n' && 
                       (ch = in.advance()) == 't' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 54;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 'u'){
                    if((ch = in.advance()) == 'e' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 70;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 'y' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 55;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // 'v' gives void 56 and volatile 57, and while below gives 58.
        case 118: // 'v'
            ch = in.advance();
            if(ch == 'o'){
                if((ch = in.advance()) == 'i'){
                    if((ch = in.advance()) == 'd' && 
                       !Character.isJavaIdentifierPart(ch = in.advance()))
                        kind = 56;
                    else
                    {
                        for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                        kind = 4;
                    }
                } else
                if(ch == 'l' && 
                   (ch = in.advance()) == 'a' && 
                   (ch = in.advance()) == 't' && 
                   (ch = in.advance()) == 'i' && 
                   (ch = in.advance()) == 'l' && 
                   (ch = in.advance()) == 'e' && 
                   !Character.isJavaIdentifierPart(ch = in.advance()))
                    kind = 57;
                else
                {
                    for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                    kind = 4;
                }
            } else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        case 119: // 'w'
            ch = in.advance();
            if(ch == 'h' && 
               (ch = in.advance()) == 'i' && 
               (ch = in.advance()) == 'l' && 
               (ch = in.advance()) == 'e' && 
               !Character.isJavaIdentifierPart(ch = in.advance()))
                kind = 58;
            else
            {
                for(; Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            }
            break;

        // Any digit starts a number, and scanNumber handles radix, fraction and suffix.
        case 48: // '0'
        case 49: // '1'
        case 50: // '2'
        case 51: // '3'
        case 52: // '4'
        case 53: // '5'
        case 54: // '6'
        case 55: // '7'
        case 56: // '8'
        case 57: // '9'
            scanNumber(in);
            break;

        // Letters that open none of the keywords handled above, plus '_' and '$', go straight to
        // identifier scanning with kind 4.
        case 104: // 'h'
        case 106: // 'j'
        case 107: // 'k'
        case 109: // 'm'
        case 111: // 'o'
        case 113: // 'q'
        case 117: // 'u'
        case 120: // 'x'
        case 121: // 'y'
        case 122: // 'z'
        case 65: // 'A'
        case 66: // 'B'
        case 67: // 'C'
        case 68: // 'D'
        case 69: // 'E'
        case 70: // 'F'
        case 71: // 'G'
        case 72: // 'H'
        case 73: // 'I'
        case 74: // 'J'
        case 75: // 'K'
        case 76: // 'L'
        case 77: // 'M'
        case 78: // 'N'
        case 79: // 'O'
        case 80: // 'P'
        case 81: // 'Q'
        case 82: // 'R'
        case 83: // 'S'
        case 84: // 'T'
        case 85: // 'U'
        case 86: // 'V'
        case 87: // 'W'
        case 88: // 'X'
        case 89: // 'Y'
        case 90: // 'Z'
        case 95: // '_'
        case 36: // '$'
            for(ch = in.advance(); Character.isJavaIdentifierPart(ch); ch = in.advance());
            kind = 4;
            break;

        // Quotes hand off to the literal scanners, which consume through the closing quote and set
        // the kind themselves.
        case 34: // '"'
            scanStringLiteral(in);
            break;

        case 39: // '\''
            scanCharLiteral(in);
            break;

        // The single-character separators ( ) { } [ ] ; , map to kinds 80 to 87 in that order.
        case 40: // '('
            in.advance();
            kind = 80;
            break;

        case 41: // ')'
            in.advance();
            kind = 81;
            break;

        case 123: // '{'
            in.advance();
            kind = 82;
            break;

        case 125: // '}'
            in.advance();
            kind = 83;
            break;

        case 91: // '['
            in.advance();
            kind = 84;
            break;

        case 93: // ']'
            in.advance();
            kind = 85;
            break;

        case 59: // ';'
            in.advance();
            kind = 86;
            break;

        case 44: // ','
            in.advance();
            kind = 87;
            break;

        // A '.' followed by a digit begins a number such as ".5", which is passed to scanFraction
        // still on the '.'. peek leaves the stream unchanged otherwise, and the plain dot becomes
        // kind 88.
        case 46: // '.'
            char peek = in.peek();
            if(peek >= '0' && peek <= '9')
                scanFraction(in);
            else
            {
                in.advance();
                kind = 88;
            }
            break;

        // Each operator branch takes the longest match: "==" is 97 and a lone "=" is 90.
        case 61: // '='
            if(in.advance() == '='){
                in.advance();
                kind = 97;
            } else
            {
                kind = 90;
            }
            break;

        // The '>' family, longest first: ">" 91, ">=" 99, ">>" 122, ">>=" 125, ">>>" 123 and
        // ">>>=" 126. For ">>>=" three advances reach '=' and one more consumes it.
        case 62: // '>'
            ch = in.advance();
            if(ch == '='){
                in.advance();
                kind = 99;
            } else
            if(ch == '>'){
                ch = in.advance();
                if(ch == '='){
                    in.advance();
                    kind = 125;
                } else
                if(ch == '>')
                    if((ch = in.advance()) == '='){
                        in.advance();
                        kind = 126;
                    } else
                    {
                        kind = 123;
                    }
                else
                    kind = 122;
            } else
            {
                kind = 91;
            }
            break;

        // "<" is 92, "<=" 98, "<<" 121 and "<<=" 124. There is no third level as there is for '>'.
        case 60: // '<'
            ch = in.advance();
            if(ch == '='){
                in.advance();
                kind = 98;
            } else
            if(ch == '<')
                if((ch = in.advance()) == '='){
                    in.advance();
                    kind = 124;
                } else
                {
                    kind = 121;
                }
            else
                kind = 92;
            break;

        // "!" is 93 and "!=" is 100.
        case 33: // '!'
            if((ch = in.advance()) == '='){
                in.advance();
                kind = 100;
            } else
            {
                kind = 93;
            }
            break;

        case 126: // '~'
            in.advance();
            kind = 94;
            break;

        case 63: // '?'
            in.advance();
            kind = 95;
            break;

        case 58: // ':'
            in.advance();
            kind = 96;
            break;

        // '&', '|', '+' and '-' each check for a compound assignment and a doubled form: "&" is
        // 109, "&&" 101 and "&=" 117.
        case 38: // '&'
            ch = in.advance();
            if(ch == '='){
                in.advance();
                kind = 117;
            } else
            if(ch == '&'){
                in.advance();
                kind = 101;
            } else
            {
                kind = 109;
            }
            break;

        // "|" is 110, "||" 102 and "|=" 118.
        case 124: // '|'
            ch = in.advance();
            if(ch == '='){
                in.advance();
                kind = 118;
            } else
            if(ch == '|'){
                in.advance();
                kind = 102;
            } else
            {
                kind = 110;
            }
            break;

        // "+" is 105, "++" 103 and "+=" 113. "-" below follows the same shape with 106, 104 and
        // 114.
        case 43: // '+'
            if((ch = in.advance()) == '='){
                in.advance();
                kind = 113;
            } else
            if(ch == '+'){
                in.advance();
                kind = 103;
            } else
            {
                kind = 105;
            }
            break;

        case 45: // '-'
            if((ch = in.advance()) == '='){
                in.advance();
                kind = 114;
            } else
            if(ch == '-'){
                in.advance();
                kind = 104;
            } else
            {
                kind = 106;
            }
            break;

        case 42: // '*'
            if(in.advance() == '='){
                in.advance();
                kind = 115;
            } else
            {
                kind = 107;
            }
            break;

        // Unlike readToken, this makes a comment into a token of kind 3. skipComment gets the
        // stream on the second opener character, as it requires. Otherwise "/=" is 116 and "/" is
        // 108.
        case 47: // '/'
            if((ch = in.advance()) == '/' || ch == '*'){
                skipComment(in);
                kind = 3;
            } else
            if(ch == '='){
                in.advance();
                kind = 116;
            } else
            {
                kind = 108;
            }
            break;

        case 94: // '^'
            if(in.advance() == '='){
                in.advance();
                kind = 119;
            } else
            {
                kind = 111;
            }
            break;

        case 37: // '%'
            if(in.advance() == '='){
                in.advance();
                kind = 120;
            } else
            {
                kind = 112;
            }
            break;

        // Other characters that Java allows to start an identifier, such as non-ASCII letters, are
        // scanned as identifiers. Anything else is consumed and raises InvalidCharException.
        default:
            if(Character.isJavaIdentifierStart(in.current())){
                for(ch = in.advance(); Character.isJavaIdentifierPart(ch); ch = in.advance());
                kind = 4;
            } else
            {
                ch = in.advance();
                throw new InvalidCharException(ch);
            }
            break;
        }
        // Every branch that breaks rather than returns or throws reaches this line, so text is the
        // stream's image after that branch has consumed its characters.
        text = in.getImage();
    }

    /**
     * Turns tabs, line breaks and form feeds in the text into spaces so the result stays on one
     * line. It puts the kind's name from tokenName in front, joined by a decoded literal.
     */
    public String toString(){
        String s = text.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ').replace('\f', ' ');
        return tokenName(kind) + decode("") + s + "";
    }

    /**
     * Writes before first when present, then text, both through String.getBytes with the platform
     * default charset. Tokens from readToken thus carry the skipped whitespace and comments in
     * front of each token.
     */
    public void writeTo(OutputStream out) throws IOException {
        if(before != null)
            out.write(before.getBytes());
        out.write(text.getBytes());
    }

    /**
     * Two tokens are equal when kind and text match. offset, line, before and beforeLine are
     * ignored, so the same word on different lines compares equal.
     */
    public boolean equals(Object o){
        if(!(o instanceof JavaToken))
            return false;
        if(kind != ((JavaToken)o).kind)
            return false;
        if(!((JavaToken)o).text.equals(text))
            return false;
        return true;
    }

    /**
     * Masking the text hash to its low 24 bits keeps it between 0 and 16777215. Multiplying by
     * kind 126, the largest kind the scanners set, gives at most 2113929090, which is below
     * Integer.MAX_VALUE, so scanned tokens never hash negative. The result depends only on kind
     * and text, matching equals.
     */
    public int hashCode(){
        return kind * (text.hashCode() & 0xffffff);
    }

    /**
     * Maps a kind code to a display name, with each named case returning its own decoded literal.
     * Kinds with no case, such as 59 or 89, fall to default, and kind 6 returns a literal without
     * going through decode.
     */
    public static String tokenName(int kind){
        switch(kind){
        case 4:
            return decode("");

        case 1:
            return decode("");

        case 2:
            return decode("");

        case 3:
            return decode("");

        case 5:
            return decode("");

        case 7:
            return decode("");

        case 72:
            return decode("");

        case 73:
            return decode("");

        case 10:
            return decode("");

        case 11:
            return decode("");

        case 12:
            return decode("");

        case 13:
            return decode("");

        case 14:
            return decode("");

        case 15:
            return decode("");

        case 16:
            return decode("");

        case 17:
            return decode("");

        case 18:
            return decode("");

        case 19:
            return decode("");

        case 20:
            return decode("");

        case 21:
            return decode("");

        case 22:
            return decode("");

        case 23:
            return decode("");

        case 24:
            return decode("");

        case 25:
            return decode("");

        case 26:
            return decode("");

        case 27:
            return decode("");

        case 28:
            return decode("");

        case 29:
            return decode("");

        case 30:
            return decode("");

        case 31:
            return decode("");

        case 32:
            return decode("");

        case 33:
            return decode("");

        case 34:
            return decode("");

        case 35:
            return decode("");

        case 36:
            return decode("");

        case 37:
            return decode("");

        case 38:
            return decode("");

        case 39:
            return decode("");

        case 40:
            return decode("");

        case 41:
            return decode("");

        case 42:
            return decode("");

        case 43:
            return decode("");

        case 44:
            return decode("");

        case 45:
            return decode("");

        case 46:
            return decode("");

        case 47:
            return decode("");

        case 48:
            return decode("");

        case 49:
            return decode("");

        case 50:
            return decode("");

        case 51:
            return decode("");

        case 52:
            return decode("");

        case 53:
            return decode("");

        case 54:
            return decode("");

        case 55:
            return decode("");

        case 56:
            return decode("");

        case 57:
            return decode("");

        case 58:
            return decode("");

        case 60:
            return decode("");

        case 61:
            return decode("");

        case 62:
            return decode("");

        case 63:
            return decode("");

        case 64:
            return decode("");

        case 65:
            return decode("");

        case 66:
            return decode("");

        case 67:
            return decode("");

        case 70:
            return decode("");

        case 71:
            return decode("");

        case 74:
            return decode("");

        case 80:
            return decode("");

        case 81:
            return decode("");

        case 82:
            return decode("");

        case 83:
            return decode("");

        case 84:
            return decode("");

        case 85:
            return decode("");

        case 86:
            return decode("");

        case 87:
            return decode("");

        case 88:
            return decode("");

        case 90:
            return decode("");

        case 91:
            return decode("");

        case 92:
            return decode("");

        case 93:
            return decode("");

        case 94:
            return decode("");

        case 95:
            return decode("");

        case 96:
            return decode("");

        case 97:
            return decode("");

        case 98:
            return decode("");

        case 99:
            return decode("");

        case 100:
            return decode("");

        case 101:
            return decode("");

        case 102:
            return decode("");

        case 103:
            return decode("");

        case 104:
            return decode("");

        case 105:
            return decode("");

        case 106:
            return decode("");

        case 107:
            return decode("");

        case 108:
            return decode("");

        case 109:
            return decode("");

        case 110:
            return decode("");

        case 111:
            return decode("");

        case 112:
            return decode("");

        case 113:
            return decode("");

        case 114:
            return decode("");

        case 115:
            return decode("");

        case 116:
            return decode("");

        case 117:
            return decode("");

        case 118:
            return decode("");

        case 119:
            return decode("");

        case 120:
            return decode("");

        case 121:
            return decode("");

        case 122:
            return decode("");

        case 123:
            return decode("");

        case 124:
            return decode("");

        case 125:
            return decode("");

        case 126:
            return decode("");

        case 6:
            return "";

        default:
            return decode("");
        }
    }

    // Undoes the XOR masking of a string literal.
    private static String decode(String str){
        // Each character is XORed with one of five mask values picked by its index modulo 5, so
        // the mask pattern repeats every five characters. Because XOR is its own inverse, applying
        // decode twice returns the input.
        char ch[] = str.toCharArray();
        for(int i = 0; i < ch.length; i++){
            int m = 0;
            // i is never negative, so i % 5 is 0 to 4 and one of the cases sets m every time. For
            // example, index 7 uses the case for 2.
            switch(i % 5){
            case 0:
                m = 5;
                break;

            case 1:
                m = 45;
                break;

            case 2:
                m = 71;
                break;

            case 3:
                m = 36;
                break;

            case 4:
                m = 21;
                break;
            }
            // Every mask is below 128, so only the low seven bits of a character change. The
            // result is built from the array copy made by toCharArray, which leaves str untouched.
            ch[i] ^= (char)m;
        }

        return new String(ch);
    }
}
