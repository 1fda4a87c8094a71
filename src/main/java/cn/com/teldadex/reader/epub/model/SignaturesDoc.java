package cn.com.teldadex.reader.epub.model;

/**
 * Resource that contains information needed to validate digital signatures of the container.
 */
public class SignaturesDoc 
{

}
