package org.scilab.forge.jlatexmath;

/**
 * Lists a font's file name, Unicode blocks and package object.
 */
public interface FontAlphabetRegistration {
    
    /**
     * Returns the name of the TeX font file.
     **/
    String getTeXFontFileName();


    Character.UnicodeBlock[] getUnicodeBlock();


    Object getPackage();
}
