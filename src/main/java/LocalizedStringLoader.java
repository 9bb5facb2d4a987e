/*
 * Reads the key=value resource /local.txt into a table and answers lookups by falling back from
 * the most to the least specific locale suffix. The constructor only opens the reader, and load
 * must run once before lookup. The owner's language and country decide which suffixed entries load
 * keeps and which keys lookup tries. Japanese and Chinese are decoded as UTF-8, any other language
 * as ISO-8859-1.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class LocalizedStringLoader {
    InputStream is;
    Reader r;
    Hashtable strings = null;
    private final LocalizedStrings owner;

    /**
     * If the resource cannot be opened, the exception is swallowed and r stays null, so load ends
     * with an empty table.
     */
    public LocalizedStringLoader(LocalizedStrings owner, String language) {
        this.owner = owner;
        try {
            is = getClass().getResourceAsStream("/local.txt");
            if ("ja".equals(language) || "zh".equals(language)) {
                r = new InputStreamReader(is, "UTF-8");
            } else {
                try {
                    r = new InputStreamReader(is, "ISO8859-1");
                } catch (UnsupportedEncodingException ex) {
                    r = new InputStreamReader(is, "ISO8859_1");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For language en and country GB, Title is tried as Title_en_GB, then Title_en, then Title.
     * Returns null if none was loaded, and needs load to have run first.
     */
    public String lookup(String key) {
        Object result;
        if ((result = strings.get(key + "_" + owner.language + "_" + owner.country)) != null)
            return (String) result;
        if ((result = strings.get(key + "_" + owner.language)) != null)
            return (String) result;
        else
            return (String) strings.get(key);
    }

    public void load() {
        strings = new Hashtable(50);
        try {
            StringBuffer sb = new StringBuffer();
            // Index in sb of the last non-blank character of the current logical line, or -1 while
            // it has none; trailing blanks are cut back to it.
            int lineStart = -1;
            int c;
            do {
                c = r.read();
                if (c != -1 && (char) c != '\n') {
                    switch ((char) c) {
                        // Blanks before a line's first character, or right after a continuation
                        // (marked by '\n' at lineStart), are dropped.
                        case '\t':
                        case '\r':
                        case ' ':
                            // whitespace is kept only inside a line
                            if (sb.length() > 0 && sb.charAt(lineStart) != '\n')
                                sb.append((char) c);
                            break;

                        case '#':
                        case '!':
                            // '#' or '!' starts a comment only at the start of a line; inside a
                            // line it is ordinary text.
                            if (sb.length() != 0 && sb.charAt(lineStart) != '\n') {
                                lineStart = sb.length();
                                sb.append((char) c);
                                break;
                            }
                            // comment line: skip to end of line
                            while ((c = r.read()) != -1 && (char) c != '\n');
                            break;

                        default:
                            lineStart = sb.length();
                            sb.append((char) c);
                            break;
                    }
                } else if (lineStart >= 0 && sb.charAt(lineStart) == '\\') {
                    // line continues on the next line
                    sb.setCharAt(lineStart, '\n');
                    // The backslash becomes a newline kept in the value, which splitLines in
                    // LocalizedStrings later breaks at.
                    sb.setLength(lineStart + 1);
                } else {
                    // Also reached at end of input, so a last line without a newline is still
                    // stored; lines without '=' are discarded.
                    sb.setLength(lineStart + 1);
                    String currentLine = sb.toString();
                    int i = currentLine.indexOf('=');
                    if (i == -1) {
                        lineStart = -1;
                        sb.setLength(0);
                    } else {
                        String key = currentLine.substring(0, i).trim();
                        int langStart;
                        // The text after the first underscore is a locale suffix, so base names
                        // cannot contain one. For en-GB, Title_en_GB and Title_en are kept and
                        // Title_fr is dropped.
                        if ((langStart = key.indexOf('_')) != -1) {
                            String lang = key.substring(langStart + 1);
                            if ((owner.country != null
                                    && lang.indexOf('_') != -1
                                    && !lang.equals(owner.language + "_" + owner.country))
                                    || (owner.country == null || lang.indexOf('_') == -1)
                                    && !lang.equals(owner.language)) {
                                lineStart = -1;
                                sb.setLength(0);
                                continue;
                            }
                        }
                        String value = currentLine.substring(i + 1).trim();
                        strings.put(key, value);
                        lineStart = -1;
                        sb.setLength(0);
                    }
                }
            } while (c != -1);
            is.close();
        } catch (Exception exception) {
        }
    }
}
