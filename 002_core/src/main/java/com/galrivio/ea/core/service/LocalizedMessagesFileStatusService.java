/*
 * Records and reads which localized message files are marked as run, through a repository that is
 * injected lazily. Saving stores a file name with its run flag set to true, and reading returns
 * those names mapped to their flags.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ea.core.db.rdbms.entity.LocalizedMessagesFileStatusEntity;
import com.galrivio.ea.core.db.rdbms.repository.ILocalizedMessagesFileStatusRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class LocalizedMessagesFileStatusService implements ILocalizedMessagesFileStatusService {
	@Autowired
	@Lazy
	ILocalizedMessagesFileStatusRepository fileStatusRepository;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, Boolean> getLocalizedMessageFileStatus() throws BaseException {
		Map<String, Boolean> filesMap = new HashMap<>();
		// Only rows whose run flag is true are fetched, so every map value is true; when no such
		// rows exist the returned map is empty.
		List<LocalizedMessagesFileStatusEntity> runningFiles = fileStatusRepository.findByRunStatus(true);
		for (LocalizedMessagesFileStatusEntity file : runningFiles) {
			// If several rows share a file name, the map keeps the flag of the last one iterated.
			filesMap.put(file.getFileName(), file.isRunStatus());
		}
		return filesMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveMessageFileStatus(String messageFile) throws BaseException {
		// A new entity is built on every call, with only the file name and run flag set before
		// saving.
		LocalizedMessagesFileStatusEntity fileStatusObj = new LocalizedMessagesFileStatusEntity();
		fileStatusObj.setFileName(messageFile);
		fileStatusObj.setRunStatus(true);
		fileStatusRepository.save(fileStatusObj);
	}
}
