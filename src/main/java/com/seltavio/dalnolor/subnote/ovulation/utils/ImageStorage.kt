package com.seltavio.dalnolor.subnote.ovulation.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.text.StringDecoder

class ImageStorage(
    private val context: Context
) {

    private val imageCollectionUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Images.Media.getContentUri(
            StringDecoder.decode(
                "",
                ""
            )
        )
    } else {
        val externalFilesDir = context.getExternalFilesDir(null)
        externalFilesDir?.let { dir ->
            Uri.fromFile(dir)
        }
    }

    private val externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    companion object {
        private val DIRECTORY_NAME = StringDecoder.decode(
            "",
            ""
        )
        private val SUBDIRECTORY = StringDecoder.decode(
            "",
            ""
        )
        private val FILE_NAME = StringDecoder.decode(
            "",
            ""
        )

    }
}
