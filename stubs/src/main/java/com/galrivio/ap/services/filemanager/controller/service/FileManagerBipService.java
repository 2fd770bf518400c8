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
        List<FileData> files = new ArrayList<>();
        try (Stream<Path> entries = Files.list(folderPath)) {
            for (Path entry : (Iterable<Path>) entries.sorted(Comparator.comparing(Path::getFileName))::iterator) {
                if (Files.isRegularFile(entry)) {
                    files.add(new FileData(folder, entry.getFileName().toString()));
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
        return filePath.toFile();
    }

    @Override
    public String getDownloadPath(String folder) {
        return rootDir.resolve(folder).normalize() + File.separator;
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
        return new FileData(folder, target.getFileName().toString());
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
}
