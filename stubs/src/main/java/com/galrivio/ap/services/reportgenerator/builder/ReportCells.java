// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): what the
// PDF and XLSX builders share: the text of a cell and the fetching of image cells.
package com.galrivio.ap.services.reportgenerator.builder;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.galrivio.ap.services.geolocation.dto.IdentityDTO;
import com.galrivio.ap.services.reportgenerator.dto.FetchImageDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ReportCells {

    /** Images are scaled down to fit this box, in pixels. */
    static final int IMAGE_MAX_WIDTH = 160;

    static final int IMAGE_MAX_HEIGHT = 120;

    private static final int FETCH_THREADS = 8;

    private static final Logger LOG = LoggerFactory.getLogger(ReportCells.class);

    private ReportCells() {
    }

    /** The text shown for a cell; a link cell shows its text (id). */
    static String text(Object cell) {
        if (cell == null) {
            return "";
        }
        if (cell instanceof IdentityDTO) {
            String id = ((IdentityDTO) cell).getId();
            return id == null ? "" : id;
        }
        if (cell instanceof Float || cell instanceof Double) {
            double value = ((Number) cell).doubleValue();
            return Double.isFinite(value) ? new BigDecimal(cell.toString()).stripTrailingZeros().toPlainString() : cell.toString();
        }
        return cell.toString();
    }

    /** The value of a number cell; a float keeps its decimal digits (124.4f gives 124.4, not 124.40000152). */
    static double number(Number cell) {
        return cell instanceof Float ? Double.parseDouble(cell.toString()) : cell.doubleValue();
    }

    /** The URL of a link cell, or null when it has none that parses. */
    static URI linkTarget(IdentityDTO cell) {
        String value = cell.getValue();
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            URI uri = new URI(value.trim());
            return uri.getScheme() == null ? null : uri;
        } catch (Exception e) {
            return null;
        }
    }

    /** The image cells of the rows, in order. */
    static List<FetchImageDto> imageCells(List<List<Object>> rows) {
        List<FetchImageDto> cells = new ArrayList<>();
        for (List<Object> row : rows) {
            for (Object cell : row) {
                if (cell instanceof FetchImageDto) {
                    cells.add((FetchImageDto) cell);
                }
            }
        }
        return cells;
    }

    /**
     * Fetches the image of each cell (its path, else its second path) as PNG scaled into
     * IMAGE_MAX_WIDTH x IMAGE_MAX_HEIGHT, several at a time, each within waitSeconds. A cell whose
     * image cannot be had in time is missing from the result.
     */
    static Map<FetchImageDto, byte[]> fetchImages(List<FetchImageDto> cells, Integer waitSeconds) {
        Map<FetchImageDto, byte[]> images = new IdentityHashMap<>();
        List<FetchImageDto> wanted = new ArrayList<>();
        for (FetchImageDto cell : cells) {
            if (cell.isItHasImageData()) {
                wanted.add(cell);
            }
        }
        if (wanted.isEmpty()) {
            return images;
        }
        Duration wait = Duration.ofSeconds(waitSeconds);
        HttpClient client = HttpClient.newBuilder().connectTimeout(wait).followRedirects(HttpClient.Redirect.NORMAL).build();
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(FETCH_THREADS, wanted.size()), runnable -> {
            Thread thread = new Thread(runnable, "report-image-fetch");
            thread.setDaemon(true);
            return thread;
        });
        try {
            Map<FetchImageDto, Future<byte[]>> pending = new IdentityHashMap<>();
            for (FetchImageDto cell : wanted) {
                pending.put(cell, executor.submit(() -> fetchImage(client, cell, wait)));
            }
            for (Map.Entry<FetchImageDto, Future<byte[]>> entry : pending.entrySet()) {
                try {
                    byte[] png = entry.getValue().get();
                    if (png != null) {
                        images.put(entry.getKey(), png);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    LOG.warn("Report image not fetched: {}", e.getMessage());
                }
            }
        } finally {
            executor.shutdownNow();
        }
        return images;
    }

    /** Both locations share the wait. */
    private static byte[] fetchImage(HttpClient client, FetchImageDto cell, Duration wait) {
        long deadline = System.nanoTime() + wait.toNanos();
        for (String location : new String[] { cell.getPath(), cell.getSecondPath() }) {
            Duration left = Duration.ofNanos(deadline - System.nanoTime());
            if (location == null || location.isBlank() || left.isNegative() || left.isZero()) {
                continue;
            }
            try {
                byte[] raw = download(client, location.trim(), left);
                byte[] png = raw == null ? null : scaledPng(raw);
                if (png != null) {
                    return png;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } catch (Exception e) {
                LOG.debug("No image at {}: {}", location, e.getMessage());
            }
        }
        return null;
    }

    private static byte[] download(HttpClient client, String url, Duration wait) throws Exception {
        URI uri = URI.create(url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        HttpRequest request = HttpRequest.newBuilder(uri).timeout(wait).GET().build();
        HttpResponse<byte[]> response = client.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray())
                .get(wait.toMillis(), TimeUnit.MILLISECONDS);
        return response.statusCode() == 200 ? response.body() : null;
    }

    /** Decodes any image format ImageIO reads and re-encodes it as PNG, scaled down to the box. */
    private static byte[] scaledPng(byte[] raw) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(raw));
        if (source == null) {
            return null;
        }
        double scale = Math.min(1.0, Math.min((double) IMAGE_MAX_WIDTH / source.getWidth(),
                (double) IMAGE_MAX_HEIGHT / source.getHeight()));
        int width = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(source.getHeight() * scale));
        BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = target.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(source, 0, 0, width, height, null);
        } finally {
            graphics.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(target, "png", out);
        return out.toByteArray();
    }
}
