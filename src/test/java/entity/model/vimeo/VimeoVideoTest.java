package entity.model.vimeo;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class VimeoVideoTest {

    @Test
    public void gsonReadsPlayerConfigThroughItsKeys() {
        String json = "{\"request\":{\"files\":{"
                + "\"h264\":{\"hd\":{\"url\":\"http://v/hd.mp4\",\"height\":720},"
                + "\"sd\":{\"url\":\"http://v/sd.mp4\"},\"mobile\":{\"url\":\"http://v/m.mp4\"}},"
                + "\"progressive\":[{\"url\":\"http://v/270.mp4\",\"height\":270,\"width\":480}]}},"
                + "\"video\":{\"title\":\"Clouds\",\"duration\":61,"
                + "\"thumbs\":{\"640\":\"http://t/640.jpg\",\"base\":\"http://t/base\"}}}";

        VimeoVideo video = new Gson().fromJson(json, VimeoVideo.class);

        File files = video.getRequest().getFiles();
        assertEquals("http://v/hd.mp4", files.getH264().getHd().getUrl());
        assertEquals(720, files.getH264().getHd().getHeight());
        assertEquals("http://v/sd.mp4", files.getH264().getSd().getUrl());
        assertEquals("http://v/m.mp4", files.getH264().getMobile().getUrl());
        assertEquals(270, files.getProgressive().get(0).getHeight());
        assertEquals("http://v/270.mp4", files.getProgressive().get(0).getUrl());
        assertEquals("Clouds", video.getVideo().getTitle());
        assertEquals(61, video.getVideo().getDuration());
        assertEquals("http://t/640.jpg", video.getVideo().getThumbs().getSize640());
    }
}
