/*
 * Holds a fixed, ordered list of 35 local JPEG file names in a singleton object; nothing in this
 * code loads the files or checks that they exist.
 */
package edson.deda.aplicativos.app.data

object ImagesData {
    /**
     * Entries run from image1_local.jpg to image35_local.jpg in numeric order, so index i holds
     * image(i+1)_local.jpg; valid indices are 0 to 34, and get with any other index throws
     * IndexOutOfBoundsException.
     */
    val imagensDeFundo = listOf(
        "image1_local.jpg",
        "image2_local.jpg",
        "image3_local.jpg",
        "image4_local.jpg",
        "image5_local.jpg",
        "image6_local.jpg",
        "image7_local.jpg",
        "image8_local.jpg",
        "image9_local.jpg",
        "image10_local.jpg",
        "image11_local.jpg",
        "image12_local.jpg",
        "image13_local.jpg",
        "image14_local.jpg",
        "image15_local.jpg",
        "image16_local.jpg",
        "image17_local.jpg",
        "image18_local.jpg",
        "image19_local.jpg",
        "image20_local.jpg",
        "image21_local.jpg",
        "image22_local.jpg",
        "image23_local.jpg",
        "image24_local.jpg",
        "image25_local.jpg",
        "image26_local.jpg",
        "image27_local.jpg",
        "image28_local.jpg",
        "image29_local.jpg",
        "image30_local.jpg",
        "image31_local.jpg",
        "image32_local.jpg",
        "image33_local.jpg",
        "image34_local.jpg",
        "image35_local.jpg",
    )
}
