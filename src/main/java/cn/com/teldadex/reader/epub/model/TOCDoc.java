package cn.com.teldadex.reader.epub.model;

/**
 * Table of contents document of a publication
 */
public class TOCDoc 
{

}
