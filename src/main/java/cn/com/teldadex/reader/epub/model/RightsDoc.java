package cn.com.teldadex.reader.epub.model;

/**
 * Resource that contains links to digital rights management metadata
 */
public class RightsDoc 
{

}
