/*
 * Shows text taken from the activity-scoped SharedViewModel over a random background image from
 * the app assets, lightened with a half-transparent white layer, and lets the user resize the
 * text, swap the background and share the result as plain text or as a rendered JPEG.
 * onViewCreated sets up the text first, because the seek bar reads its starting position from the
 * text size. Image sharing runs compartilharImagem, then getBitmapFromView, then
 * saveImageToMediaStore, then shareImage, which writes a second JPEG under the app's external
 * files on the IO dispatcher and sends it through a FileProvider URI. The binding is valid only
 * between onCreateView and onDestroyView.
 */
package edson.deda.aplicativos.telas

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.data.ImagesData
import edson.deda.aplicativos.app.uteis.logFireBase
import edson.deda.aplicativos.app.view.viewmodel.SharedViewModel
import edson.deda.aplicativos.databinding.FragmentCompartilharBinding

import java.io.File
import java.io.FileOutputStream
import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class FragmentoCompartilhar : Fragment() {

    private var _binding: FragmentCompartilharBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every view access has to
     * happen while the view exists.
     */
    private val binding get() = _binding!!
    private var textoParaCompartilhar: String = ""
    private val sharedViewModel: SharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCompartilharBinding.inflate(inflater, container, false)
        // Locks the host activity to portrait while this fragment's view is created.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupText()
        setupImage()
        setupSeekBar()
        setupButtons()
        logFireBase(requireActivity(), "FragmentoCompartilhar", "Iniciado")
    }

    private fun setupText() {
        // Both the encoded newline "%0A" and real newlines become <br>, because Html.fromHtml
        // collapses plain line breaks into spaces. A missing shareData value shows "..." instead.
        var textoParaCompartilhar = (sharedViewModel.shareData.value?.texto ?: "...")
            .replace("%0A", "<br>")
            .replace("\n", "<br>")
        binding.textoParaCompartilhar.text =
            Html.fromHtml(textoParaCompartilhar, Html.FROM_HTML_MODE_LEGACY)
        // setTextSize(float) takes sp units, so the text starts at 24sp, which falls inside the
        // 12–29sp seek bar range.
        binding.textoParaCompartilhar.textSize = 24f
    }

    private fun setupImage() {
        val imagensDeFundo = ImagesData.imagensDeFundo
        // nextInt gives an index in [0, size) and throws when the image list is empty.
        val indexFundo = Random().nextInt(imagensDeFundo.size)
        val imagensFundo = "file:///android_asset/www/images/" + imagensDeFundo[indexFundo]

        Glide.with(this)
            .asBitmap()
            .load(imagensFundo)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The overlay is applied to a new bitmap, so the bitmap Glide delivers is not
                    // drawn on.
                    val bitmapComOpacidade = applyWhiteOverlay(resource)
                    binding.imagemParaCompartilhar.setImageBitmap(bitmapComOpacidade)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun setupButtons() {
        binding.compartilharImagem.setOnClickListener {
            compartilharImagem()
        }
        binding.compartilharTexto.setOnClickListener { compartilharTexto() }
        binding.trocarImagem.setOnClickListener { trocarImagemDeFundo() }
    }

    private fun setupSeekBar() {
        val seekBarTextSize = binding.seekBarTextSize
        val minTextSize = 12f
        val maxTextSize = 29f
        // The seek bar runs from 0 to 17, one step per sp between 12sp and 29sp.
        seekBarTextSize.max = (maxTextSize - minTextSize).toInt()

        // textSize returns pixels, so dividing by scaledDensity turns it back into sp. Starting at
        // 24sp gives progress 24 - 12 = 12.
        val currentTextSize = binding.textoParaCompartilhar.textSize / resources.displayMetrics.scaledDensity
        var progress = (currentTextSize - minTextSize).toInt()
        // Clamps sizes outside 12–29sp to the ends of the bar.
        progress = progress.coerceIn(0, seekBarTextSize.max)
        seekBarTextSize.progress = progress

        seekBarTextSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0 gives 12sp and progress 17 gives 29sp. The int-to-float conversion
                // keeps whole sp steps.
                val newSize = minTextSize + progress
                binding.textoParaCompartilhar.textSize = newSize
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun trocarImagemDeFundo() {
        // Same loading path as setupImage, but it picks the image with Kotlin's random() and can
        // land on the image already shown.
        val novaImagem = ImagesData.imagensDeFundo.random()
        val imagemCaminho = "file:///android_asset/www/images/$novaImagem"

        Glide.with(this)
            .asBitmap()
            .load(imagemCaminho)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmapComOpacidade = applyWhiteOverlay(resource)
                    binding.imagemParaCompartilhar.setImageBitmap(bitmapComOpacidade)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun applyWhiteOverlay(originalBitmap: Bitmap): Bitmap {
        // ARGB_8888 keeps the alpha channel, so the translucent rectangle blends over the copied
        // pixels.
        val bitmapToModify = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapToModify)
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)
        val paint = Paint().apply {
            // An alpha of 128 out of 255 lets about half of the original show through the white.
            color = Color.argb(128, 255, 255, 255) // White with 50% opacity
        }
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
        return bitmapToModify
    }

    private fun saveImageToMediaStore(bitmap: Bitmap): Uri? {
        // The millisecond timestamp gives each insert its own display name.
        val imageName = "image_${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Android Q onward. Older versions store the image in
            // the MediaStore default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        // insert returns null when the row cannot be created, and the caller treats that null as
        // failure.
        val uri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        uri?.let {
            // JPEG at quality 100. The URI is returned even when openOutputStream gives null and
            // nothing is written.
            requireContext().contentResolver.openOutputStream(it)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
        }
        return uri
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty grantResults means the request was interrupted and counts as denied. When
            // granted, the whole share flow starts over.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                compartilharImagem()
            } else {
                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun compartilharImagem() {
        // On API 28 and below, writing to shared storage needs WRITE_EXTERNAL_STORAGE. Without it
        // the method asks for the permission and stops, and onRequestPermissionsResult calls it
        // again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Timber.tag("compartilharImagem").d("compartilharImagem: Build.VERSION.SDK_INT <= Build.VERSION_CODES.P")
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Timber.tag("compartilharImagem").d("compartilharImagem: Permission not granted")
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
                return
            }
        }
        // getBitmapFromView casts the drawable and would fail without a loaded image, so this
        // check must come first.
        if (binding.imagemParaCompartilhar.drawable == null || binding.textoParaCompartilhar.text == null) {
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
            return
        }
        val bitmap: Bitmap = getBitmapFromView()
        // The MediaStore copy only gates the flow here. Its URI is logged and not the one sent to
        // other apps.
        val imageUri: Uri? = saveImageToMediaStore(bitmap)
        if (imageUri == null) {
            Toast.makeText(requireContext(), "Erro", Toast.LENGTH_SHORT).show()
            return
        }
        Timber.d("compartilharImagem: bitmap = $bitmap | imageUri = $imageUri")
        // Shares the rendered bitmap again through an app-private file instead of the MediaStore
        // URI.
        shareImage(bitmap)
    }

    // Função para compartilhar a imagem
    private fun shareImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            // File writing runs on the IO dispatcher. The coroutine then resumes on the main
            // thread for the URI lookup and startActivity.
            val file = withContext(Dispatchers.IO) { saveBitmapToFile(bitmap) }
            file?.let {
                val uri = getUriForFile(file)
                shareImageUri(uri)
            } ?: Toast.makeText(requireContext(), "Error saving image", Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun saveBitmapToFile(bitmap: Bitmap): File? = withContext(Dispatchers.IO) {
        val imageName = "shared_image_${System.currentTimeMillis()}.jpg"
        // The app-specific external Pictures directory needs no storage permission.
        val file = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName)
        try {
            if (file.exists()) file.delete()
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
        try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
        } catch (e: Exception) {
            // A failed write returns null too, so no empty or partial file is shared.
            e.printStackTrace()
            return@withContext null
        }
        return@withContext file
    }

    private fun getUriForFile(file: File): Uri {
        // The authority is the package name plus ".provider". It has to match a FileProvider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", file)
    }

    private fun shareImageUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "image/jpeg"
            // Gives the chosen app temporary read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.compartilhar)))
    }

    // Função para compartilhar a imagem
    private fun shareImageOld(context: Context, bitmap: Bitmap) {

        // Shares the MediaStore URI directly, instead of a FileProvider file as shareImageUri
        // does.
        val uri: Uri? = saveImageToMediaStore(bitmap)

        if (uri == null) {
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/jpeg"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, getString(R.string.fragmento_compartilhar_imagem)))
            // The share event is logged right after the chooser starts, whatever the user picks.
            logFireBase(requireActivity(),"FragmentoCompartilhar","Imagem_Compartilhada")
        } catch (e: Exception) {
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    private fun compartilharTexto() {

        if (binding.textoParaCompartilhar.text == null) {
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
            return
        }

        // The app link comes first, padded by blank lines, then the text as shown, with its HTML
        // formatting turned into plain text by toString.
        val textoParaCompartilhar =
            ( "\n \n \n " +
                    requireActivity().getString(R.string.link_do_aplicativo) +
                    "\n \n " +
                    binding.textoParaCompartilhar.text.toString()
            )

        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, textoParaCompartilhar)
            type = "text/plain"
        }

        // Criando o intent do seletor
        val shareIntent = Intent.createChooser(
            sendIntent,
            getString(R.string.fragmento_compartilhar_texto)
        )

        // Verifica se o dispositivo tem algum aplicativo que pode lidar com a ação de compartilhar
        if (sendIntent.resolveActivity(requireActivity().packageManager) != null) {
            // startActivity is called only after resolveActivity finds a handler for the plain
            // ACTION_SEND. This avoids an ActivityNotFoundException.
            startActivity(shareIntent)
            logFireBase(requireActivity(),"FragmentoCompartilhar","Texto_Compartilhada")
        } else {
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
        }
    }

    private fun createStaticLayout(text: CharSequence, paint: Paint, width: Int): StaticLayout {
        val textPaint = TextPaint(paint) // Converta Paint para TextPaint
        // Centred alignment, no ellipsis and no line limit let the whole text wrap inside the
        // given width, so the layout height grows with the text.
        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setLineSpacing(0f, 1.0f)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setIncludePad(false)
            .setEllipsize(null)
            .setMaxLines(Int.MAX_VALUE)
            .build()
    }

    private fun getBitmapFromView(): Bitmap {

        // The cast holds because setImageBitmap stores the image as a BitmapDrawable. The bitmap
        // already carries one white layer from applyWhiteOverlay, so the rectangle below lightens
        // it a second time.
        val bitmap = (binding.imagemParaCompartilhar.drawable as BitmapDrawable).bitmap
        val bitmapToModify = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapToModify)
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        val backgroundPaint = Paint().apply {
            color = Color.argb(128, 255, 255, 255) // 50% white overlay
        }
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), backgroundPaint)

        val paint = Paint().apply {
            color = Color.BLACK
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
        val margin = 20f
        val textWidth = canvas.width.toFloat() - (margin * 2)

        // Scales the on-screen sp size to 75%, with a floor of 12sp, then converts back to pixels.
        // For example, 24sp becomes 18sp, and 14sp gives 10.5 and is raised to 12sp.
        paint.textSize = Math.max(
            binding.textoParaCompartilhar.textSize / resources.displayMetrics.scaledDensity *
                    (75 / 100f),
            12f
        ) * resources.displayMetrics.scaledDensity

        // The wrap width is the bitmap width minus 20px margins on both sides, minus the
        // TextView's start and end padding.
        val staticLayout = createStaticLayout(binding.textoParaCompartilhar.text, paint, textWidth.toInt() - binding.textoParaCompartilhar.paddingStart - binding.textoParaCompartilhar.paddingEnd)

        // Centraliza o texto na tela usando o StaticLayout
        canvas.save()
        // The vertical offset simplifies to (height - layoutHeight) / 2. A 1000px bitmap with
        // 400px of text gives (1000 - 400 - 40) / 2 + 20 = 300.
        canvas.translate(
            margin + binding.textoParaCompartilhar.paddingStart,
            (canvas.height - staticLayout.height - margin * 2) / 2f + margin,
        )
        staticLayout.draw(canvas)
        // restore undoes the translate, so later drawing on this canvas would start again from the
        // origin.
        canvas.restore()

        return bitmapToModify
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view binding lets the destroyed view hierarchy be garbage-collected while
        // the fragment instance lives on.
        _binding = null
    }

    companion object {
        /**
         * Ties the permission request in compartilharImagem to its result in
         * onRequestPermissionsResult.
         */
        private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1
    }
}
