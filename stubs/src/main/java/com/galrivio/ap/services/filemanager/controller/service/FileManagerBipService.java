// Stands in for the maker's file manager service (com.galrivio.ap.services.filemanager): a folder
// store on disk under the directory that the setting filemanager.dir names (default ./filemanager).
package com.galrivio.ap.services.filemanager.controller.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.galrivio.ap.components.filemanager.error.FileManagerException;
import com.galrivio.ap.components.filemanager.model.FileData;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FileManagerBipService implements IFileManagerBipService {

    /** Folder and file names: letters, digits, '.', '_' and '-', not starting with '.'. */
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]{0,199}");

    /** Uploads are written here first and moved into their folder once complete. */
    private static final String INCOMING_DIR = ".incoming";

    private final Path rootDir;

    public FileManagerBipService(@Value("${filemanager.dir:./filemanager}") String rootDir) {
        this.rootDir = Paths.get(rootDir).toAbsolutePath().normalize();
    }

    @Override
    public List<FileData> actionReadFolder(String folder, String extension) throws FileManagerException {
        Path folderPath = folderPath(folder);
        if (!Files.isDirectory(folderPath)) {
            throw new FileManagerException("Folder " + folder + " does not exist");
        }
        String suffix = extension == null || extension.isEmpty() ? null : "." + extension.toLowerCase(Locale.ROOT);
        List<FileData> files = new ArrayList<>();
        try (Stream<Path> entries = Files.list(folderPath)) {
            for (Path entry : (Iterable<Path>) entries.sorted(Comparator.comparing(Path::getFileName))::iterator) {
                String name = entry.getFileName().toString();
                if (Files.isRegularFile(entry) && (suffix == null || name.toLowerCase(Locale.ROOT).endsWith(suffix))) {
                    files.add(new FileData(folder, name, Files.size(entry)));
                }
            }
        } catch (IOException e) {
            throw new FileManagerException("Folder " + folder + " cannot be read", e);
        }
        return files;
    }

    @Override
    public File actionDownload(String fileDataId) throws FileManagerException {
        int slash = fileDataId == null ? -1 : fileDataId.indexOf('/');
        if (slash < 0) {
            throw new FileManagerException("Unknown file " + fileDataId);
        }
        Path filePath = folderPath(fileDataId.substring(0, slash)).resolve(checkedName(fileDataId.substring(slash + 1)));
        if (!Files.isRegularFile(filePath)) {
            throw new FileManagerException("File " + fileDataId + " does not exist");
        }
        return new StoredFile(filePath.toFile());
    }

    @Override
    public String getDownloadPath(String folder) {
        return rootDir.resolve(folder).normalize() + "\\";
    }

    /**
     * Stores the content as folder/fileName, creating the folder. The file shows in the folder only
     * once it is complete. A file of that name already there is kept, and FileAlreadyExistsException
     * is thrown.
     */
    public FileData storeFile(String folder, String fileName, InputStream content) throws FileManagerException, IOException {
        Path folderPath = folderPath(folder);
        Path target = folderPath.resolve(checkedName(fileName));
        Path incoming = Files.createDirectories(rootDir.resolve(INCOMING_DIR));
        Path part = Files.createTempFile(incoming, "upload-", ".part");
        try {
            Files.copy(content, part, StandardCopyOption.REPLACE_EXISTING);
            Files.createDirectories(folderPath);
            // a rename within the store's file system: the file appears whole, and an existing one is kept
            Files.move(part, target);
        } finally {
            Files.deleteIfExists(part);
        }
        return new FileData(folder, target.getFileName().toString(), Files.size(target));
    }

    private Path folderPath(String folder) throws FileManagerException {
        return rootDir.resolve(checkedName(folder));
    }

    private static String checkedName(String name) throws FileManagerException {
        if (name == null || !NAME.matcher(name).matches()) {
            throw new FileManagerException("Invalid folder or file name: " + name);
        }
        return name;
    }

    /**
     * A stored file whose toString() is its folder's path, a backslash and its name: the program's
     * download clean-up cuts that text at the last backslash to find the folder to delete.
     */
    private static final class StoredFile extends File {

        private static final long serialVersionUID = 1L;

        StoredFile(File file) {
            super(file.getPath());
        }

        @Override
        public String toString() {
            return getParent() + "\\" + getName();
        }
    }
}
