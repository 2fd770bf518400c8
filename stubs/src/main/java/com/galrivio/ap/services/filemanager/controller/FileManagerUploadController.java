// Stands in for the maker's file manager service (com.galrivio.ap.services.filemanager): the endpoint
// through which a facility delivers an export file into the folder named after the download request.
package com.galrivio.ap.services.filemanager.controller;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.util.Map;

import com.galrivio.ap.components.filemanager.error.FileManagerException;
import com.galrivio.ap.components.filemanager.model.FileData;
import com.galrivio.ap.services.filemanager.controller.service.FileManagerBipService;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/filemanager")
public class FileManagerUploadController {

    private final FileManagerBipService fileManagerService;

    public FileManagerUploadController(FileManagerBipService fileManagerService) {
        this.fileManagerService = fileManagerService;
    }

    /**
     * The body is the file's raw bytes. Answers 201 with the stored file, 400 for a folder or file
     * name other than letters, digits, '.', '_' and '-', 409 when the folder already has that file.
     */
    @PostMapping(value = "/upload", consumes = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public ResponseEntity<Object> upload(@RequestParam("folder") String folder, @RequestParam("fileName") String fileName,
            InputStream body) throws IOException {
        try {
            FileData stored = fileManagerService.storeFile(folder, fileName, body);
            return ResponseEntity.status(HttpStatus.CREATED).body(stored);
        } catch (FileManagerException e) {
            return ResponseEntity.badRequest().body(Map.of("message", e.getMessage()));
        } catch (FileAlreadyExistsException e) {
            return ResponseEntity.status(HttpStatus.CONFLICT)
                    .body(Map.of("message", "Folder " + folder + " already has a file " + fileName));
        }
    }
}
