/*
 * Holds the display strings in public fields, filled once in the constructor from a locale such as
 * en-US. The constructor parses the locale, has LocalizedStringLoader read and filter the string
 * table, and copies each entry by key into a field. The five help texts are split at embedded
 * newlines into line arrays. wrapHelpText can then rewrap those help pages for a given font and
 * width, breaking at spaces or, for Japanese and Chinese, at any character.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class LocalizedStrings {
    /**
     * Lower-cased language code from the locale, or null when no locale is given; the loader uses
     * it to filter and build suffixed keys.
     */
    protected String language;

    /**
     * Country part of the locale in its original case, or null when the locale has no dash.
     */
    protected String country;

    public String pressCenterText;

    public String soundOnText;

    public String soundOffText;

    public String loadingText;

    public String softkeyPauseText;

    public String softkeyHelpText;

    public String softkeyResumeText;

    public String softkeyBackText;

    public String softkeyEndText;

    public String softkeyTitleText;

    public String hiScoreLabel;

    public String softkeyMenuText;

    public String newRecordText;

    public String sendHiScoreText;

    public String checkSubscriptionText1;

    public String checkSubscriptionText2;

    public String errNreg1Text;

    public String errNreg2Text;

    public String errNet1Text;

    public String errNet2Text;

    public String errHttp1Text;

    public String errHttp2Text;

    public String noDataInProgressText;

    public String menuHeadingText;

    public String helpAimText;

    public String helpHowtoText;

    public String helpOperationText;

    public String helpKnackText;

    public String helpRankingText;

    public String helpStartText;

    public String helpQuitText;

    public String helpReturnToTitleText;

    public String helpAboutText;

    public String uploadConfirmHeading1;

    public String uploadConfirmHeading2;

    public String uploadConfirmHeading3;

    public String titleReturnConfirmHeading1;

    public String titleReturnConfirmHeading2;

    public String pauseScreenHeading1;

    public String continueGameText;

    public String menuItemText;

    public String yesText;

    public String noText;

    public String uploadInProgress1;

    public String uploadInProgress2;

    public String uploadSuccess1;

    public String uploadSuccess2;

    public String uploadFail1;

    public String uploadFail2;

    public String uploadFail3;

    public String uploadFail4;

    public String uploadFailTransferFail1;

    public String uploadFailTransferFail2;

    public String uploadFailTransferFail3;

    public String uploadFailNetworkOff1;

    public String uploadFailNetworkOff2;

    public String uploadFailNetworkOff3;

    public String continueOldGame1;

    public String continueOldGame2;

    public String continueOldGame3;

    public String continueText;

    public String newGameText;

    public String continueNextTurnText;

    public String gameOverText;

    /**
     * Five help pages, each an array of display lines whose entries may start with the %C% and %I%
     * markers read by wrapHelpText.
     */
    public String helpText[][];

    /**
     * False for ja and zh, where wrapHelpText breaks at any character instead of at spaces.
     */
    protected boolean wordWrap;

    /**
     * Counts the newlines first to size the array, then cuts the pieces between them. A trailing
     * newline yields an empty last element, and null gives null. For "a\nb" the count is 2, piece
     * 0 is substring(0, 1) and the last piece is substring(2).
     */
    private String[] splitLines(String s) {
        String[] result;
        int pos;
        int nLines;
        if (s == null) return null;
        pos = -1;
        nLines = 1;
        while ((pos = s.indexOf('\n', pos + 1)) != -1)
            ++nLines;
        result = new String[nLines];
        pos = 0;
        for (int i = 0; i < nLines - 1; ++i) {
            int newPos = pos;
            pos = s.indexOf('\n', pos);
            result[i] = s.substring(newPos, pos);
            ++pos;
        }
        result[nLines - 1] = s.substring(pos);
        return result;
    }

    /**
     * Parses en-US into language en and country US. With two dashes, as in zh-Hant-TW, the country
     * is the text after the second dash, TW. A locale without a dash becomes the language whole,
     * not lower-cased, and a null locale leaves both null.
     */
    public LocalizedStrings(String locale) {
        helpText = new String[5][];
        wordWrap = true;
        if (locale != null) {
            int dash = locale.indexOf('-');
            if (dash != -1) {
                language = locale.substring(0, dash).toLowerCase();
                String s = locale.substring(dash + 1);
                dash = s.indexOf('-');
                if (dash == -1)
                    country = s;
                else
                    country = s.substring(dash + 1);
            } else {
                language = locale;
            }
        }
        // These two languages also make the loader decode the table as UTF-8.
        if ("ja".equals(language) || "zh".equals(language))
            wordWrap = false;
        // The table is read once here; each field below gets the lookup result, null when no entry
        // matches.
        LocalizedStringLoader loader = new LocalizedStringLoader(this, language);
        loader.load();
        pressCenterText = loader.lookup("PressCenter");
        soundOnText = loader.lookup("SoundOn");
        soundOffText = loader.lookup("SoundOff");
        loadingText = loader.lookup("Loading");
        softkeyPauseText = loader.lookup("SoftkeyPause");
        softkeyHelpText = loader.lookup("SoftkeyHelp");
        softkeyResumeText = loader.lookup("SoftkeyResume");
        softkeyBackText = loader.lookup("SoftkeyBack");
        softkeyEndText = loader.lookup("SoftkeyEnd");
        softkeyTitleText = loader.lookup("SoftkeyTitle");
        // A space is appended to the label text, so a missing entry still yields a non-null
        // string.
        hiScoreLabel = loader.lookup("StrHiScore") + ' ';
        softkeyMenuText = loader.lookup("SoftkeyMenu");
        newRecordText = loader.lookup("StrNewRecord");
        sendHiScoreText = loader.lookup("StrSendHiScore");
        checkSubscriptionText1 = loader.lookup("StrCheckSubscription1");
        checkSubscriptionText2 = loader.lookup("StrCheckSubscription2");
        errNreg1Text = loader.lookup("StrErrNreg1");
        errNreg2Text = loader.lookup("StrErrNreg2");
        errNet1Text = loader.lookup("StrErrNet1");
        errNet2Text = loader.lookup("StrErrNet2");
        errHttp1Text = loader.lookup("StrErrHttp1");
        errHttp2Text = loader.lookup("StrErrHttp2");
        noDataInProgressText = loader.lookup("StrNoDataCommunicationsInProgress");
        menuHeadingText = loader.lookup("StrMenuHeading");
        helpAimText = loader.lookup("StrMenuItemHelpAim");
        helpHowtoText = loader.lookup("StrMenuItemHelpHowto");
        helpOperationText = loader.lookup("StrMenuItemHelpOperation");
        helpKnackText = loader.lookup("StrMenuItemHelpKnack");
        helpRankingText = loader.lookup("StrMenuItemHelpRanking");
        helpStartText = loader.lookup("StrMenuItemHelpStart");
        helpQuitText = loader.lookup("StrMenuItemHelpQuit");
        helpReturnToTitleText = loader.lookup("StrMenuItemHelpReturnToTitle");
        helpAboutText = loader.lookup("StrMenuItemHelpAbout");
        uploadConfirmHeading1 = loader.lookup("StrHighScoreUploadConfirmScreenHeading1");
        uploadConfirmHeading2 = loader.lookup("StrHighScoreUploadConfirmScreenHeading2");
        uploadConfirmHeading3 = loader.lookup("StrHighScoreUploadConfirmScreenHeading3");
        titleReturnConfirmHeading1 = loader.lookup("StrTitleReturnConfirmScreenHeading1");
        titleReturnConfirmHeading2 = loader.lookup("StrTitleReturnConfirmScreenHeading2");
        pauseScreenHeading1 = loader.lookup("StrPauseScreenHeading1");
        continueGameText = loader.lookup("StrMenuItemContinueGame");
        menuItemText = loader.lookup("StrMenuItemMenu");
        yesText = loader.lookup("StrMenuItemYes");
        noText = loader.lookup("StrMenuItemNo");
        uploadInProgress1 = loader.lookup("StrHighScoreUploadInProgress1");
        uploadInProgress2 = loader.lookup("StrHighScoreUploadInProgress2");
        uploadSuccess1 = loader.lookup("StrHighScoreUploadSuccess1");
        uploadSuccess2 = loader.lookup("StrHighScoreUploadSuccess2");
        uploadFail1 = loader.lookup("StrHighScoreUploadFail1");
        uploadFail2 = loader.lookup("StrHighScoreUploadFail2");
        uploadFail3 = loader.lookup("StrHighScoreUploadFail3");
        uploadFail4 = loader.lookup("StrHighScoreUploadFail4");
        uploadFailTransferFail1 = loader.lookup("StrHighScoreUploadFailTransferFail1");
        uploadFailTransferFail2 = loader.lookup("StrHighScoreUploadFailTransferFail2");
        uploadFailTransferFail3 = loader.lookup("StrHighScoreUploadFailTransferFail3");
        uploadFailNetworkOff1 = loader.lookup("StrHighScoreUploadFailNetworkSettingsOff1");
        uploadFailNetworkOff2 = loader.lookup("StrHighScoreUploadFailNetworkSettingsOff2");
        uploadFailNetworkOff3 = loader.lookup("StrHighScoreUploadFailNetworkSettingsOff3");
        continueOldGame1 = loader.lookup("StrContinueOldGame1");
        continueOldGame2 = loader.lookup("StrContinueOldGame2");
        continueOldGame3 = loader.lookup("StrContinueOldGame3");
        continueText = loader.lookup("StrContinue");
        newGameText = loader.lookup("StrNewGame");
        continueNextTurnText = loader.lookup("StrContinueNextTurn");
        gameOverText = loader.lookup("StrGameOver");
        // Each help text holds its lines joined by continuation newlines. All five must resolve,
        // because wrapHelpText reads the length of every page.
        helpText[0] = splitLines(loader.lookup("HelpText1"));
        helpText[1] = splitLines(loader.lookup("HelpText2"));
        helpText[2] = splitLines(loader.lookup("HelpText3"));
        helpText[3] = splitLines(loader.lookup("HelpText4"));
        helpText[4] = splitLines(loader.lookup("HelpText5"));
        loader = null;
    }

    /**
     * Rewraps each help page in place to fit width minus an 8-pixel margin, measured with the
     * given font, from page 4 down to 0. A leading %C% is stripped before measuring and put back
     * on every piece of that line. Each leading %I% becomes one space of indent, repeated on every
     * continuation piece.
     */
    public void wrapHelpText(Font font, int width) {
        int n = 4;
        do {
            Vector wrappedLines = new Vector(0, 1);
            int lineWidth = width - 8;
            for (int i = 0; i < helpText[n].length; i++) {
                boolean done = false;
                // Only a marker at index 0 counts; the trim that follows drops blanks around the
                // text.
                String currentLine = helpText[n][i].indexOf("%C%") != 0 ? helpText[n][i] : helpText[n][i]
                        .substring("%C%".length());
                currentLine = currentLine.trim();
                String indent = "";
                // each leading %I% marker becomes one space of indent
                for (; currentLine.indexOf("%I%") == 0; currentLine = currentLine.substring("%I%".length()))
                    indent += " ";

                currentLine = indent + currentLine;
                while (!done) {
                    int wrapIndex = -1;
                    // A line that fits, or has no space at all, stays whole even if it is too
                    // wide.
                    if (wordWrap) {
                        if (font.stringWidth(currentLine) > lineWidth && currentLine.indexOf(" ", 0) != -1) {
                            boolean endFound = false;
                            // Scans spaces left to right, with lastInitialSpace holding the
                            // previous space, so the break lands at the last space whose prefix
                            // still fits. With 10-pixel characters and lineWidth 100, "aaa bbb
                            // ccc" has prefixes "aaa" (30) and "aaa bbb" (70) that fit, and no
                            // space follows, so wrapIndex is 7. If even the first word is too
                            // wide, the break is at its own space.
                            for (int indexOfLastSpace = 0, lastInitialSpace = 0; !endFound;) {
                                lastInitialSpace = indexOfLastSpace - 1;
                                indexOfLastSpace = currentLine.indexOf(" ", indexOfLastSpace);
                                if (indexOfLastSpace == -1
                                        || font.stringWidth(currentLine.substring(0, indexOfLastSpace)) > lineWidth) {
                                    endFound = true;
                                    wrapIndex = lastInitialSpace == -1 ? indexOfLastSpace : lastInitialSpace;
                                } else {
                                    indexOfLastSpace++;
                                }
                            }

                        }
                    } else if (font.stringWidth(currentLine) > lineWidth) {
                        boolean endFound = false;
                        // Grows the prefix one character at a time, and wrapIndex becomes the
                        // count that fits. With 10-pixel characters and lineWidth 25, prefixes of
                        // 1 and 2 fit and 3 (30) does not, so wrapIndex is 2.
                        for (int indexOfLastSpace = 0, lastInitialSpace = 0; !endFound;) {
                            lastInitialSpace = indexOfLastSpace + 1;
                            if (lastInitialSpace > currentLine.length()
                                    || font.stringWidth(currentLine.substring(0, lastInitialSpace)) > lineWidth) {
                                endFound = true;
                                wrapIndex = lastInitialSpace > currentLine.length() ? -1 : lastInitialSpace - 1;
                            } else {
                                indexOfLastSpace = lastInitialSpace;
                            }
                        }

                    }
                    // The word branch drops the space at wrapIndex, while the character branch
                    // keeps that character for the next piece. The remainder gets the indent back
                    // before it is measured again.
                    if (wrapIndex != -1) {
                        wrappedLines.addElement((helpText[n][i].indexOf("%C%") != 0 ? "" : "%C%")
                                + currentLine.substring(0, wrapIndex));
                        if (wordWrap)
                            currentLine = indent + currentLine.substring(wrapIndex + 1);
                        else
                            currentLine = indent + currentLine.substring(wrapIndex);
                    } else {
                        done = true;
                        wrappedLines.addElement((helpText[n][i].indexOf("%C%") != 0 ? "" : "%C%")
                                + currentLine);
                    }
                }

            }

            // The page array is replaced by the wrapped lines, which may be more numerous.
            helpText[n] = new String[wrappedLines.size()];
            for (int i = 0; i < wrappedLines.size(); i++)
                helpText[n][i] = (String) wrappedLines.elementAt(i);

            wrappedLines = null;
            // Requests a collection after each page so the old array and vector can be reclaimed.
            System.gc();
        } while (--n >= 0);
    }
}
