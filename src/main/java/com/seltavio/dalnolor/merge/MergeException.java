package com.seltavio.dalnolor.merge;

import java.io.IOException;

import codec.StringCodec;

public class MergeException extends RuntimeException {
	public static final String POSITION_USER = StringCodec.decode("","");
	public static final String POSITION_PERIOD = StringCodec.decode("","");
	public static final String POSITION_NOTE = StringCodec.decode("","");
	public static final String POSITION_PILL = StringCodec.decode("","");
	public static final String POSITION_PILL_RECORD = StringCodec.decode("","");
	public static final String POSITION_BACKUP = StringCodec.decode("","");
	public static final String POSITION_RESTORE = StringCodec.decode("","");
	public static final String ERROR_UNKNOWN = StringCodec.decode("","");
	public static final String ERROR_NO_SPACE = StringCodec.decode("","");
	public static final String ERROR_READ_ONLY = StringCodec.decode("","");
	public static final String ERROR_NO_SUCH_FILE = StringCodec.decode("","");
	public static final String ERROR_NEED_UPDATE = StringCodec.decode("","");
	public static final String ERROR_WRONG_FILE_FORMAT = StringCodec.decode("","");
	public String error_type = "";
	public String position;

	public MergeException(String position, String error_type) {
		super(position + StringCodec.decode("","") + error_type);
		this.position = position;
		this.error_type = error_type;
	}

	public MergeException(String position, IOException ioException) {
		super(position + StringCodec.decode("","") + ioException.getMessage());
		this.position = position;
		String msg = ioException.getMessage() + "";
		if (msg.contains(StringCodec.decode("","")) ||
				msg.contains(StringCodec.decode("","")) ||
				msg.contains(StringCodec.decode("","")) ||
				msg.contains(StringCodec.decode("","")))
			error_type = StringCodec.decode("","");
		else if (msg.contains(StringCodec.decode("","")) || msg.contains(StringCodec.decode("","")))
			error_type = StringCodec.decode("","");
		else if (msg.contains(StringCodec.decode("","")) || msg.contains(StringCodec.decode("","")))
			error_type = StringCodec.decode("","");
		else
			error_type = StringCodec.decode("","");
	}
}
