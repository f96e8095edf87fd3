package msh.app.lib;

/**
 * Which character encoding the message gets once the template is added.
 */
public enum EncodingConvertType {
	ENCODING_FROM_MESSAGE, ENCODING_FROM_DISCLAIMER
}
