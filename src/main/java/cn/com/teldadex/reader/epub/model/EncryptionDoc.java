package cn.com.teldadex.reader.epub.model;

/**
 * Resource that describes which pieces of publication content are encrypted
 */
public class EncryptionDoc 
{

}
