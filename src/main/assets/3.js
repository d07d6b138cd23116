{
 "list": [
  {
   "japanese": "さようなら",
   "chinese": "再见",
   "url": "http://www.service.example/oral/3_1.mp3"
  },
  {
   "japanese": "また明日",
   "chinese": "明天见",
   "url": "http://www.service.example/oral/3_2.mp3"
  },
  {
   "japanese": "お元気で",
   "chinese": "多保重",
   "url": "http://www.service.example/oral/3_3.mp3"
  }
 ]
}